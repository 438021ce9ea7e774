/*
 * Holds two reusable composable lambdas for dialog content: one that draws nothing, and a close
 * icon.
 */
package app.webdialog

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import ui.theme.EveColors
import world.eve.coto.R

object DialogComposables {

    val placeholderContent: @Composable () -> Unit = {}

    /**
     * The gray tint is read from defaultScheme.current each time the icon is composed.
     */
    val closeIconContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_cross),
            contentDescription = "Close",
            tint = EveColors.defaultScheme.current.getGray828282()
        )
    }
}
