/*
 * Stateless composables for the camera screens: a centered safety heading in the theme's primary
 * text color and semibold h6 style, the shutter button image, and a composable that draws nothing.
 * Each reads its resources and theme values through composition locals when it is composed.
 */
package app.camera

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import world.eve.coto.R
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

object CameraSafetyComposables {

    /**
     * The heading fills the width so that center alignment centers it within the parent, not just
     * within the text's own bounds.
     */
    @Composable
    fun safetyMessage() {
        Text(
            text = stringResource(R.string.your_safety_matters),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 32.dp),
            color = LocalEveColors.current.textPrimary,
            textAlign = TextAlign.Center,
            style = LocalTypography.current.h6SemiBold
        )
    }

    /**
     * CameraVideoContent uses this as the content of its shutter IconButton.
     */
    @Composable
    fun shutterIconPreview() {
        Image(
            painter = painterResource(R.drawable.ic_shutterbutton),
            contentDescription = ""
        )
    }

    @Composable
    fun emptyPlaceholder() {
        // Renders nothing.
    }
}
