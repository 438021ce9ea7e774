/*
 * Builds the password step's content as a lambda run inside an animated visibility scope: a
 * password field that can take focus on entry and reports each focus gain, followed by an optional
 * hint. Focus is requested through a launched effect only when the caller asks for it. The field's
 * forgot-password link shows only during the login step. The hint appears only while the password
 * is empty, carries no validation error and the caller sets showError.
 */
package auth.emaillogin.ui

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
import app.ui.compose.TextBlock
import ui.theme.LocalEveColors
import app.presentation.login.LoginWithEmailUiState
import app.presentation.login.LoginStep
import world.eve.coto.R

/**
 * Displays the password input field, followed by an error when the password is left empty.
 */
fun PasswordFieldContent(
    shouldRequestFocus: Boolean,
    onFocused: () -> Unit,
    state: LoginWithEmailUiState,
    onPasswordChange: (String) -> Unit,
    onPasswordDone: () -> Unit,
    onForgotPasswordClick: () -> Unit,
    showError: Boolean
): @Composable AnimatedVisibilityScope.() -> Unit = {
    val focusRequester = remember { FocusRequester() }
    if (shouldRequestFocus) {
        // Keyed on Unit, so the request runs once each time this branch enters composition; if
        // shouldRequestFocus goes false and then true again, the effect leaves and re-enters, and
        // focus is requested again.
        LaunchedEffect(Unit, LoginWithEmailEffect(focusRequester))
    }
    Column {
        // The effect runs after composition is applied, when the requester is already attached
        // here; remember(onFocused) keeps the same focus listener until the callback changes.
        PasswordInputField(
            modifier = Modifier
                .focusRequester(focusRequester)
                .onFocusChanged(remember(onFocused) { OnClickInvoker(onFocused) }),
            enterPassword = state.password,
            placeholder = R.string.password_placeholder,
            onPasswordEntered = onPasswordChange,
            passwordImeAction = onPasswordDone,
            isError = state.password.error != null,
            inputFieldName = stringResource(R.string.password),
            forgotPasswordClick = onForgotPasswordClick,
            showForgotPassword = state.step == LoginStep.LOGIN
        )
        // With value "", error null and showError true, the hint shows; typing any character or
        // setting an error hides it, so it does not appear alongside a set error.
        if (state.password.value.isEmpty() && state.password.error == null && showError) {
            TextBlock(
                text = stringResource(R.string.password_error),
                color = LocalEveColors.current.getRedF64670(),
            )
            // Spacing is added only below the hint, so the layout stays tight when the hint is
            // hidden.
            Spacer(Modifier.height(8.dp))
        }
    }
}
