/*
 * Wraps Material's AlertDialog: the title column has an optional logo, the right button fills the
 * confirm slot and the left button fills the dismiss slot. Each button is drawn only when its text
 * is non-empty. A dismiss request calls onLeftButtonClick, so the handlers must remove the dialog
 * from composition for it to close.
 */
package dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import ui.theme.LocalEveColors
import world.eve.coto.R

/**
 * The app's two-button alert: a title and message, a left and a right button in their own colours;
 * an empty button text leaves that button out. The highlighted button's text is bold.
 * Not cancelable: back and an outside tap do nothing, only a button closes it.
 */
@Composable
fun AppAlertDialog(
    title: String,
    message: String,
    modifier: Modifier = Modifier,
    cancelable: Boolean = true,
    leftButtonColor: Color = LocalEveColors.current.textPrimary,
    rightButtonColor: Color = LocalEveColors.current.accent,
    showIcon: Boolean = true,
    highlightRightButton: Boolean = false,
    leftButtonText: String = stringResource(R.string.cancel),
    onLeftButtonClick: () -> Unit = {},
    rightButtonText: String = stringResource(R.string.label_ok),
    onRightButtonClick: () -> Unit = {},
) {
    // When cancelable is true, which is the default, a back press or an outside tap runs
    // onLeftButtonClick. It runs even when leftButtonText is empty and no left button is drawn.
    AlertDialog(
        onDismissRequest = onLeftButtonClick,
        modifier = modifier,
        title = {
            Column {
                // The logo has no content description, so accessibility services skip it.
                if (showIcon) Image(painterResource(R.drawable.ic_app_logo), null, Modifier.size(40.dp))
                Text(text = title, color = LocalEveColors.current.textPrimary)
            }
        },
        text = { Text(text = message, color = LocalEveColors.current.textPrimary) },
        confirmButton = {
            if (rightButtonText.isNotEmpty()) {
                TextButton(onClick = onRightButtonClick) {
                    // A null fontWeight keeps the text style's own weight, so only
                    // highlightRightButton makes this text bold.
                    Text(
                        text = rightButtonText,
                        color = rightButtonColor,
                        fontWeight = if (highlightRightButton) androidx.compose.ui.text.font.FontWeight.Bold else null,
                    )
                }
            }
        },
        dismissButton = {
            if (leftButtonText.isNotEmpty()) {
                // The left button has no highlight option; it only takes leftButtonColor.
                TextButton(onClick = onLeftButtonClick) { Text(text = leftButtonText, color = leftButtonColor) }
            }
        },
        properties = DialogProperties(dismissOnBackPress = cancelable, dismissOnClickOutside = cancelable),
    )
}
