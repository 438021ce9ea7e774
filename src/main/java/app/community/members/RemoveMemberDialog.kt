/*
 * Asks the user to confirm removing a member in an alert dialog. A remembered showDialog flag
 * controls visibility; confirm, cancel and back each call onHide and then clear the flag, and
 * confirm calls onConfirmPressed first.
 */
package app.community.members

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.*
import androidx.compose.ui.res.stringResource
import app.webdialog.AlertDialog
import world.eve.coto.R
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.cancel

@Composable
internal fun RemoveMemberDialog(
    onHide: () -> Unit,
    onConfirmPressed: () -> Unit,
) {
    // Remembered, so the flag survives recomposition; once cleared, the dialog stays hidden and
    // BackHandler is disabled, letting back presses reach other handlers.
    var showDialog by remember { mutableStateOf(true) }
    // Back hides the dialog and calls onHide, like cancel.
    BackHandler(enabled = showDialog) {
        onHide()
        showDialog = false
    }
    if (showDialog) {
        AlertDialog(
            title = stringResource(id = R.string.remove_member_confirmation_title),
            message = stringResource(id = R.string.remove_member_confirmation_message),
            confirmText = stringResource(id = R.string.remove),
            confirmAction = {
                onConfirmPressed()
                onHide()
                showDialog = false
            },
            cancelText = stringResource(id = R.string.cancel),
            cancelAction = {
                onHide()
                showDialog = false
            }
        )
    }
}
