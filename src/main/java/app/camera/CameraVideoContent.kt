/*
 * Lays out the video capture controls in a centered column: a description, the shutter button
 * wrapped by timerOverlay, and a start-recording hint, with 8 dp spacers between them. The caller
 * owns all state and passes in the click handler, the recording flag and the timer value; this
 * composable only reads them.
 */
package app.camera

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import world.eve.coto.R
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import androidx.compose.ui.res.stringResource

/**
 * Recomposes when isRecording or timerValue changes, which updates the hint's visibility and what
 * timerOverlay receives.
 */
@Composable
fun CameraVideoContent(
    onClick: () -> Unit,
    isRecording: Boolean,
    timerValue: Long
) {

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The full width plus center alignment keeps the description centered over the button.
        Text(
            text = stringResource(R.string.camera_video_description),
            modifier = Modifier
                .fillMaxWidth(),
            color = LocalEveColors.current.textPrimary,
            textAlign = TextAlign.Center,
            style = LocalTypography.current.body3Regular
        )
        Spacer(modifier = Modifier.height(8.dp))

        // timerValue (milliseconds left) and isRecording pass through unchanged, and the shutter
        // icon is the button's content.
        timerOverlay(
            timerValue,
            isRecording
        ) {
            // Each tap calls onClick, whether or not a recording is under way, so the caller
            // decides whether a tap starts or stops recording.
            IconButton(onClick = onClick) {
                CameraSafetyComposables.shutterIconPreview()
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        // The hint is hidden while recording but keeps its space in the layout.
        Text(
            text = stringResource(R.string.tap_for_start_recording),
            modifier = Modifier
                .fillMaxWidth()
                .alpha(if (isRecording) 0.0f else 1.0f),
            color = LocalEveColors.current.textPrimary,
            textAlign = TextAlign.Center,
            style = LocalTypography.current.caption
        )
    }
}
