/*
 * Two icon composables, for the shutter and the switch, each drawing a drawable resource with an
 * empty content description and no size or click handling of its own.
 */
package app.camera

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import world.eve.coto.R

object CameraVideoComposables {

    @Composable
    fun shutterIcon() {
        Image(
            painter = painterResource(R.drawable.ic_shutterbutton),
            contentDescription = ""
        )
    }

    @Composable
    fun switchIcon() {
        Image(
            painter = painterResource(R.drawable.ic_switch),
            contentDescription = ""
        )
    }
}
