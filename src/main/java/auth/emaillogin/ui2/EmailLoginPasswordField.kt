/*
 * Renders the password step of the email login form: a password input bound to the UI state, with
 * a message and spacer beneath it. The caller drives it through callbacks for text changes, focus,
 * IME submit and the forgot-password link. Focus can be pulled into the field when the caller asks
 * for it.
 */
package auth.emaillogin.ui2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import auth.emaillogin.ui.PasswordInputField
import auth.uistate.LoginWithEmailUiState
import texts.ErrorText
import ui.theme.LocalEveColors
import world.eve.coto.R
import app.presentation.login.LoginStep

@Composable
fun AnimatedVisibilityScope.EmailLoginPasswordField(
    requestFocus: Boolean,
    onPasswordFocused: () -> Unit,
    onsubmit: () -> Unit,
    uiState: LoginWithEmailUiState,
    onPasswordChange: (String) -> Unit,
    onForgot: () -> Unit
) {
    // Remembered so that the same requester stays attached to the field's modifier across
    // recompositions.
    val focusRequester = remember { FocusRequester() }
    if (requestFocus) {
        // Keyed on Unit, the effect runs once each time it enters composition. It leaves when
        // requestFocus turns false, so a later change back to true runs it again.
        LaunchedEffect(Unit) { focusRequester.requestFocus() }
    }

    Column {
        // The field shows its error state whenever password.error is non-null. The forgot-password
        // link is offered only in LoginStep.LOGIN mode.
        PasswordInputField(
            enterPassword = uiState.password,
            placeholder = R.string.password_placeholder,
            onPasswordEntered = onPasswordChange,
            passwordImeAction = onsubmit,
            isError = uiState.password.error != null,
            inputFieldName = stringResource(R.string.password),
            forgotPasswordClick = onForgot,
            modifier = Modifier
                .focusRequester(focusRequester)
                .onFocusChanged { if (it.isFocused) onPasswordFocused() },
            showForgotPassword = uiState.loginMode == LoginStep.LOGIN
        )

        // This message and its 8 dp spacer are shown only while the text is empty and
        // password.error is null. Typing a character or setting an error removes both from the
        // layout.
        if (uiState.password.text.isEmpty() && uiState.password.error == null) {
            ErrorText(
                text = stringResource(R.string.password_error),
                color = LocalEveColors.current.getRedF64670()
            )
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}
