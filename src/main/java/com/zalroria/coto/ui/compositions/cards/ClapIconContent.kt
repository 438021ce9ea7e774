/*
 * Draws the clap notification icon. Its tint comes from the current theme colors, using the accent
 * color when the card state is liked and the neutral F5F5F5 color when it is not.
 */
package com.zalroria.coto.ui.compositions.cards

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import app.callbacks.NotificationCardState
import ui.theme.LocalEveColors
import world.eve.coto.R

@Composable
private fun ClapIconContent(state: NotificationCardState) {
    Icon(
        painter = painterResource(R.drawable.ic_notification_clap),
        contentDescription = "Like",
        tint = state.run {
            // The tint is read during composition, so it follows both the current theme and the
            // isLiked value at that moment.
            if (isLiked) LocalEveColors.current.accent else LocalEveColors.current.getNeutralF5F5F5()
        }
    )
}
