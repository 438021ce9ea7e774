/*
 * Shows a confirmation dialog when the user presses back, instead of letting back leave the screen
 * directly. A remembered boolean state is set by the back handler and cleared by the cancel
 * button. While it is true, the dialog is composed with localized strings and theme colors, and
 * the leave button finishes the hosting activity.
 */
package app.exit

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import dialog.AppAlertDialog
import ui.theme.LocalEveColors

/**
 * Dialog to exit from the app.
 *
 * Pressing back shows a confirmation; leaving finishes the activity, cancelling hides the dialog.
 */
@Composable
fun ExitDialog(modifier: Modifier = Modifier) {
    // The flag is created once with false and reused.
    val displayExitDialog = remember { mutableStateOf(false) }
    // Enabled unconditionally, so every back press is caught here; pressing back while the dialog
    // is already showing only sets the flag to true again.
    BackHandler(true) {
        displayExitDialog.value = true
    }
    val context = LocalContext.current
    // If the context is not an Activity, activity is null and the leave button does nothing.
    val activity = if (context is Activity) context else null
    if (displayExitDialog.value) {
        val horizontalPadding = 12.dp
        val dialogModifier = modifier.padding(start = horizontalPadding, top = 24.dp, end = horizontalPadding, bottom = 0.dp)
        val title = stringResource(world.eve.coto.R.string.exit_warning_title)
        val message = stringResource(world.eve.coto.R.string.exit_warning_message)
        val leaveText = stringResource(world.eve.coto.R.string.leave_lable)
        val cancelText = stringResource(world.eve.coto.R.string.cancel)
        AppAlertDialog(
            title = title,
            message = message,
            modifier = dialogModifier,
            cancelable = false,
            leftButtonColor = LocalEveColors.current.accent,
            rightButtonColor = LocalEveColors.current.getCoralFF7A6A(),
            showIcon = false,
            highlightRightButton = false,
            leftButtonText = leaveText,
            onLeftButtonClick = { activity?.finish() },
            rightButtonText = cancelText,
            onRightButtonClick = { displayExitDialog.value = false },
        )
    }
}
