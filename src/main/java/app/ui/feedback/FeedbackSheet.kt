/*
 * Renders a rounded gray card with a heading and a single text input whose trailing icon button
 * triggers a caller-supplied action. The caller owns the text: it passes the current InputField
 * and receives each edit through onValueChange, so the sheet keeps no state of its own and only
 * reflects what it is given on recomposition. The keyboard action, focus changes, dismissal and
 * the trailing button each forward to a caller callback. The focus, dismiss and button callbacks
 * fall back to the shared no-op handlers when omitted.
 */
package app.ui.feedback

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.textfield.InputField
import app.textfield.basicTextField
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography
import androidx.compose.ui.focus.FocusState
import androidx.annotation.DrawableRes
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import world.eve.coto.R

/**
 * keyboardType and imeAction only configure the field's keyboard; what happens when the IME key is
 * pressed is left entirely to onImeKeyAction. Both drawable ids must point to real drawables,
 * because one of them is loaded every time the trailing icon recomposes.
 */
@Composable
fun FeedbackSheet(
    inputWrapper: InputField,
    onValueChange: (String) -> Unit,
    onImeKeyAction: () -> Unit,
    @DrawableRes enabledActionIcon: Int,
    @DrawableRes disabledActionIcon: Int,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Send,
    onPressEvent: (FocusState) -> Unit = EmptyValueChangeHandler,
    onDismiss: () -> Unit = EmptyActionHandler,
    onActionClicked: () -> Unit = EmptyActionHandler
) {
    // The caller's modifier applies only to this outer Surface, so the inner heading and field
    // build their own modifiers from scratch.
    Surface(
        modifier = modifier,
        shape = LocalShapes.current.medium,
        color = LocalEveColors.current.getGrayF5F5F5()
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(
                text = stringResource(R.string.others),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = 8.dp),
                color = LocalEveColors.current.textPrimary,
                textAlign = TextAlign.Start,
                style = LocalTypography.current.h5SemiBold
            )
            basicTextField(
                placeholder = R.string.share_your_thought,
                value = inputWrapper,
                onValueChange = onValueChange,
                onImeKeyAction = onImeKeyAction,
                keyboardType = keyboardType,
                imeAction = imeAction,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                onPressEvent = onPressEvent,
                onDismiss = onDismiss,
                trailingIcon = {
                    // The send action is enabled once some text is typed.
                    val enabled = inputWrapper.value.isNotEmpty()
                    IconButton(onClick = onActionClicked, enabled = enabled) {
                        // Whitespace-only text counts as non-empty here, so typing a single space
                        // already switches to enabledActionIcon and makes the button clickable.
                        Icon(painterResource(if (enabled) enabledActionIcon else disabledActionIcon), contentDescription = null)
                    }
                }
            )
        }
    }
}
