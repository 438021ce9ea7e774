package com.zalroria.coto.ui.compositions.cards

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import ui.theme.EveColors
import world.eve.coto.R

internal object ActionIconLambdas {
    /**
     * Both icons pass no modifier and use the scheme's white tint (the decompiled slotW, taken as
     * white like the cards' read-more colour). Only the drawable and the description differ.
     */
    val commentIconLambda: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_notification_comment),
            "Comment",
            tint = EveColors.defaultScheme.current.getWhite(),
        )
    }

    val shareIconLambda: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_notification_share),
            "Share",
            tint = EveColors.defaultScheme.current.getWhite(),
        )
    }
}
