/*
 * Renders a material AlertDialog with a title, a message and two text buttons, all from string
 * resources. The caller decides when it shows and must stop composing it from its callbacks.
 */
package permission

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import world.eve.coto.R

/**
 * Explains why the gallery permission is asked for: confirm goes on to the request, dismiss closes.
 */
@Composable
fun PermissionDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // onDismiss serves both the cancel button and onDismissRequest (back press or tap outside), so
    // every way out without confirming ends up in one callback.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.permission_dialog_allow)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(R.string.permission_request)) },
        text = { Text(stringResource(R.string.permission_gallery_description_message)) },
    )
}
