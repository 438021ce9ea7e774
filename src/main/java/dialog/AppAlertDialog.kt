package dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * The app's confirmation dialog: an optional info icon, the title and the message, and two text
 * buttons; an empty button text leaves that button out. A dialog that is not cancelable ignores back
 * presses and taps outside it; otherwise they act as the left button.
 */
@Composable
fun AppAlertDialog(
    title: String,
    message: String,
    modifier: Modifier = Modifier,
    cancelable: Boolean = true,
    containerColor: Color = LocalEveColors.current.dialogContainerColor(),
    contentColor: Color = LocalEveColors.current.dialogContentColor(),
    highlightRightButton: Boolean = false,
    showIcon: Boolean = true,
    leftButtonText: String = stringResource(R.string.cancel),
    onLeftButtonClick: () -> Unit = {},
    rightButtonText: String = "",
    onRightButtonClick: () -> Unit = {},
    leftButtonColor: Color = LocalEveColors.current.accent,
    rightButtonColor: Color = LocalEveColors.current.accent,
) {
    AlertDialog(
        onDismissRequest = { if (cancelable) onLeftButtonClick() },
        properties = DialogProperties(dismissOnBackPress = cancelable, dismissOnClickOutside = cancelable),
        modifier = modifier,
        backgroundColor = containerColor,
        contentColor = contentColor,
        title = {
            Column {
                if (showIcon) Image(painterResource(R.drawable.ic_info), contentDescription = null, modifier = Modifier.padding(bottom = 8.dp))
                Text(text = title, style = LocalTypography.current.h4SemiBold, color = contentColor)
            }
        },
        text = { Text(text = message, style = LocalTypography.current.body1Reg, color = contentColor) },
        dismissButton = if (leftButtonText.isNotEmpty()) {
            { TextButton(onClick = onLeftButtonClick) { Text(leftButtonText, color = leftButtonColor) } }
        } else null,
        confirmButton = {
            if (rightButtonText.isNotEmpty()) {
                TextButton(onClick = onRightButtonClick) {
                    Text(
                        rightButtonText,
                        color = rightButtonColor,
                        fontWeight = if (highlightRightButton) FontWeight.Bold else null
                    )
                }
            }
        },
    )
}
