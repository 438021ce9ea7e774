package auth.emaillogin.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.presentation.login.LoginWithEmailUiState
import world.eve.coto.R

/**
 * The field's onDone gets the no-op EmptyAction, while onConfirmPasswordDone goes to the trailing
 * icon click. No focus handling or isLastField is set here.
 */
fun ConfirmPasswordFieldContent(
    state: LoginWithEmailUiState,
    onConfirmPasswordChange: (String) -> Unit,
    onConfirmPasswordDone: () -> Unit
): @Composable AnimatedVisibilityScope.() -> Unit = {
    PasswordInputField(
        inputField = state.confirmPassword,
        hint = R.string.confirm_password_placeholder,
        onValueChange = onConfirmPasswordChange,
        onDone = EmptyAction,
        isError = state.confirmPassword.error != null,
        label = stringResource(id = R.string.confirm_password),
        trailingIconClick = onConfirmPasswordDone
    )
}
