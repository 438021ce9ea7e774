/*
 * Builds Compose Material alert dialogs in three layers: AlertDialog is the configurable
 * two-button dialog, SimpleAlertDialog wraps it with a single confirm button, and ErrorDialog
 * fills SimpleAlertDialog with fixed string resources. Each layer passes its arguments down to the
 * next one. Colors, shapes and typography are read from composition locals each time the dialog
 * composes.
 */
package app.webdialog

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import ui.theme.LocalTypography
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.DialogProperties
import world.eve.coto.R
import ui.theme.EveColors
import ui.theme.ZalroRiaTypography
import ui.theme.LocalShapes
import kotlinx.coroutines.cancel

/**
 * An outside tap or back press goes to onDismissRequest, which runs cancelAction only when
 * dismissFirst is true and otherwise runs confirmAction. dismissible only turns off closing by
 * outside click; back press still dismisses. titlePadding adds 40dp of vertical padding around the
 * message, not the title. An empty title or message is replaced with fixed English text rather
 * than a string resource.
 */
@Composable
public fun AlertDialog(
    title: String,
    message: String,
    modifier: Modifier = Modifier,
    dismissible: Boolean = true,
    messageColor: Color = EveColors.defaultScheme.current.textPrimary,
    buttonColor: Color = EveColors.defaultScheme.current.accent,
    titlePadding: Boolean = true,
    dismissFirst: Boolean = false,
    cancelText: String = stringResource(R.string.cancel),
    cancelAction: () -> Unit = NoOpConfirm,
    confirmText: String = stringResource(R.string.label_ok),
    confirmAction: () -> Unit = NoOpDismiss
) {
    AlertDialog(
        onDismissRequest = if (dismissFirst) cancelAction else confirmAction,
        modifier = modifier,
        shape = LocalShapes.current.medium,
        title = {
            // Handle empty title safely
            val safeTitle = title.ifEmpty { "Error" }
            Text(
                text = safeTitle,
                color = EveColors.defaultScheme.current.textPrimary,
                style = LocalTypography.current.h6SemiBold
            )
        },
        text = {
            // Handle empty message safely.
            val safeMessage = message.ifEmpty { "Unknown error" }
            Text(
                text = safeMessage,
                modifier = if (titlePadding) Modifier.padding(vertical = 40.dp) else Modifier,
                color = EveColors.defaultScheme.current.textPrimary,
                style = LocalTypography.current.body1Reg
            )
        },
        confirmButton = {
            TextButton(
                onClick = confirmAction
            ) {
                // The confirm label is drawn in buttonColor.
                Text(
                    text = confirmText,
                    color = buttonColor,
                    textAlign = TextAlign.Center,
                    style = LocalTypography.current.buttonLargeSemiBold
                )
            }
        },
        dismissButton = {
            if (cancelText.isNotEmpty()) {
                // When cancelText is empty, the dismiss slot stays empty and the dialog shows only
                // one button; SimpleAlertDialog relies on this.
                TextButton(
                    onClick = cancelAction
                ) {
                    // messageColor colors only this cancel label; the title and message always use
                    // textPrimary.
                    Text(
                        text = cancelText,
                        color = messageColor,
                        textAlign = TextAlign.Center,
                        style = LocalTypography.current.buttonLargeSemiBold
                    )
                }
            }
        },
        properties = DialogProperties(dismissOnClickOutside = dismissible)
    )
}

/**
 * onDismiss runs both on the OK button and on an outside tap or back press, because dismissFirst
 * keeps its default of false.
 */
@Composable
public fun ErrorDialog(
    onDismiss: () -> Unit
) {
    SimpleAlertDialog(
        title = stringResource(R.string.something_is_wrong_on_our_side),
        message = stringResource(R.string.dialog_error_message),
        onConfirm = onDismiss
    )
}

/**
 * Shows a single-button dialog where onConfirm handles both the button click and any dismiss
 * request.
 */
@Composable
public fun SimpleAlertDialog(
    title: String,
    message: String,
    modifier: Modifier = Modifier,
    confirmText: String = stringResource(R.string.label_ok),
    dismissible: Boolean = true,
    buttonColor: Color = EveColors.defaultScheme.current.accent,
    onConfirm: () -> Unit = NoOpAction
) {
    // Keeps the confirm lambda stable while onConfirm stays the same.
    val confirm = remember(onConfirm) { { onConfirm() } }
    // The empty cancelText removes the cancel button. cancelAction keeps its no-op default but is
    // never called here, since dismissFirst stays false.
    AlertDialog(
        title = title,
        message = message,
        modifier = modifier,
        dismissible = dismissible,
        buttonColor = buttonColor,
        cancelText = "",
        confirmText = confirmText,
        confirmAction = confirm
    )
}
