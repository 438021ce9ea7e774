/*
 * Holds a stored composable lambda that draws the back-cross drawable, tinted white, with a
 * localized content description.
 */
package app.briritra.ui

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import world.eve.coto.R

object BackIconHolder {
    /**
     * Kept as a value, not a function, so it can be passed wherever a composable slot is expected.
     */
    val backIconContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_cross_back),
            contentDescription = stringResource(id = R.string.back_icon),
            tint = Color.White
        )
    }
}
