package com.zalroria.coto.ui.compositions.cards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.theme.EveColors
import world.eve.coto.R

internal object CardIconLambdas {
    /**
     * Both badges share the same modifier built from size 20 and the scheme's white tint (the
     * decompiled slotW). Only the drawable and the description differ.
     */
    val creatorBadgeLambda: @Composable RowScope.() -> Unit = {
        Icon(
            painterResource(R.drawable.ic_community_creator),
            "Community I created",
            Modifier.size(20.dp).padding(end = 4.dp),
            EveColors.defaultScheme.current.getWhite(),
        )
    }

    /**
     * The description comes from a string resource here, unlike the fixed text of the creator
     * badge.
     */
    val muteBadgeLambda: @Composable RowScope.() -> Unit = {
        Icon(
            painterResource(R.drawable.ic_mute),
            stringResource(R.string.mute),
            Modifier.size(20.dp).padding(end = 4.dp),
            EveColors.defaultScheme.current.getWhite(),
        )
    }
}
