package auth.emaillogin.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.presentation.login.LoginWithEmailUiState
import world.eve.coto.R

/**
 * The field's ime action gets onConfirmPasswordDone, which also goes to the link
 * click (the link stays hidden). No focus handling or isLastField is set here.
 */
fun ConfirmPasswordFieldContent(
    state: LoginWithEmailUiState,
    onConfirmPasswordChange: (String) -> Unit,
    onConfirmPasswordDone: () -> Unit
): @Composable AnimatedVisibilityScope.() -> Unit = {
    PasswordInputField(
        enterPassword = state.confirmPassword,
        placeholder = R.string.confirm_password_placeholder,
        onPasswordEntered = onConfirmPasswordChange,
        passwordImeAction = onConfirmPasswordDone,
        isError = state.confirmPassword.error != null,
        inputFieldName = stringResource(id = R.string.confirm_password),
        forgotPasswordClick = onConfirmPasswordDone
    )
}
