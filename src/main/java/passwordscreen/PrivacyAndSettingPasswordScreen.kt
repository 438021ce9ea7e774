/*
 * Builds the screen for changing a password from privacy settings and connects it to its view
 * model. The screen composable collects the view model's state, passes it to a stateless content
 * composable and turns each user action into view model calls. The current-password check runs in
 * the screen's own callback. The other fields are checked through the view model. A LaunchedEffect
 * reacts to the state's one-off screenEvent with a toast, a keyboard change or a focus move, then
 * reports it through onScreenEventsShown.
 */
package passwordscreen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalroria.coto.features.userprofile.resetpassword.presentation.viewmodel.PrivacyAndSettingPasswordViewModelImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import privacy.password.state.PrivacyAndSettingPasswordUiState as PrivacyPasswordUiState
import app.textfield.TextFieldPassword
import app.validation2.PasswordValidator
import app.validation2.ValidationResult
import app.general.extensions.ContextExtensions
import app.textfield.InputField as InputFieldModel
import app.community.ui2.ScreenHeader
import app.support.ScrollableColumn
import app.ui.compose.TextBlock
import app.ui.compose.TogglePanelText
import loading.LoadingOverlay as ProgressOverlay
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * Entry composable. It gets the view model from the Compose viewModel() helper unless one is
 * passed in, and keeps all event routing here so the content composable only renders state.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun PrivacyAndSettingPasswordScreen(
    modifier: Modifier = Modifier,
    viewModel: PrivacyAndSettingPasswordViewModelImpl = viewModel<PrivacyAndSettingPasswordViewModelImpl>()
) {
    // Collection follows the lifecycle, so state updates stop while the screen is not at least
    // started; each new emission recomposes the screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    PrivacyAndSettingPasswordContent(
        privacyAndSettingPasswordUiState = uiState,
        onCurrentPasswordEntered = { password ->
            val validator = viewModel.passwordValidator
            val error = if (password.isNotBlank() && PasswordValidator.passwordPattern.matcher(password).matches()) {
                null
            } else {
                // Any failure stores the shared password_error text as the field's error. The same
                // string is shown as the hint under an empty new-password field.
                validator.rules.getString(R.string.password_error)
            }
            viewModel.uiState.update { it.copy(currentPassword = InputFieldModel(password, error)) }
            // Re-validate the other fields against the new current password
            if (viewModel.uiState.value.newPassword.text.isNotEmpty()) {
                // Empty fields are skipped, so a field the user has not typed in is not sent
                // through the view model's change handler.
                viewModel.onNewPasswordChanged(viewModel.uiState.value.newPassword.text)
            }
            if (viewModel.uiState.value.confirmPassword.text.isNotEmpty()) {
                viewModel.onConfirmPasswordChanged(viewModel.uiState.value.confirmPassword.text)
            }
            viewModel.uiState.update { it.copy(areInputsValid = viewModel.checkAreInputsValid()) }
        },
        onNewPasswordEntered = { password ->
            viewModel.onNewPasswordChanged(password)
        },
        onConfirmPasswordEntered = { password ->
            viewModel.onConfirmPasswordChanged(password)
        },
        forgotPasswordClick = {
            viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
                // Launched in viewModelScope on the main dispatcher, so the navigation call is
                // tied to the view model rather than to this composition.
                viewModel.navigateToForgotPassword()
            }
        },
        onBackButtonClick = {
            viewModel.uiState.update { it.copy(screenEvent = ValidationResult.ValidationDisabled()) }
            viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
                // This runs after the screenEvent update above, so the ValidationDisabled event is
                // already in state. The LaunchedEffect below then shows or hides the keyboard from
                // its enabled flag.
                viewModel.navigateBack()
            }
        },
        onSaveButtonClick = { viewModel.savePassword() },
        currentPasswordImeClick = {
            if (viewModel.uiState.value.newPassword.text.isEmpty()) {
                // With no new password yet, focus moves to that field. Otherwise the key press is
                // handled the same way as the new-password field's IME action.
                viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
                    viewModel.moveFocusToNewPassword()
                }
            } else {
                viewModel.onNewPasswordImeClicked()
            }
        },
        newPasswordImeClick = { viewModel.onNewPasswordImeClicked() },
        modifier = modifier
    )

    // Keyed on screenEvent, so it restarts only when the event changes by equality. Posting an
    // event equal to the current one does not run it again.
    LaunchedEffect(uiState.screenEvent) {
        // Copied to a local val so the when branches can smart-cast it; the delegated uiState
        // property cannot be smart-cast.
        val event = uiState.screenEvent
        when (event) {
            is ValidationResult.ValidationError -> {
                // run brings ContextExtensions into scope so its showToast extension can be called
                // on context.
                ContextExtensions.run { context.showToast(event.code, event.message) }
                viewModel.onScreenEventsShown()
            }
            is ValidationResult.ValidationDisabled ->{
                if (event.enabled) {
                    keyboardController?.show()
                } else {
                    keyboardController?.hide()
                }
                viewModel.onScreenEventsShown()
            }
            is ValidationResult.ValidationSuccess ->{
                // With force = false, focus is not cleared if the focused element refuses to give
                // it up.
                focusManager.clearFocus(force = false)
                viewModel.onScreenEventsShown()
            }
            is ValidationResult.ValidationRetry ->{
                // Moves focus to the next focusable field below the current one.
                focusManager.moveFocus(FocusDirection.Down)
                viewModel.onScreenEventsShown()
            }
            else ->{}
        }

    }
}


/**
 * Stateless layout. Everything it shows comes from the state parameter, and every action goes out
 * through the callbacks, so it can be previewed or tested without the view model.
 */
@Composable
fun PrivacyAndSettingPasswordContent(
    privacyAndSettingPasswordUiState: PrivacyPasswordUiState,
    onCurrentPasswordEntered: (String) -> Unit,
    onNewPasswordEntered: (String) -> Unit,
    onConfirmPasswordEntered: (String) -> Unit,
    forgotPasswordClick: () -> Unit,
    onBackButtonClick: () -> Unit,
    onSaveButtonClick: () -> Unit,
    currentPasswordImeClick: () -> Unit,
    newPasswordImeClick: () -> Unit,
    modifier: Modifier = Modifier
) {

    Column(modifier = modifier.fillMaxSize()) {

        // The save action is always visible but enabled only while areInputsValid is true.
        ScreenHeader(
            title = stringResource(id = R.string.password),
            actionText = stringResource(R.string.save),
            isActionVisible = true,
            enabled = privacyAndSettingPasswordUiState.areInputsValid,
            onBack = onBackButtonClick,
            onAction = onSaveButtonClick)


        // Scrollable column
        ScrollableColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .weight(1f)
        ) {

            // Scrollable body inside horizontal padding. Its weight(1f) gives it the height left
            // after the header within the full-size column.
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(R.string.reset_password),
                color = LocalEveColors.current.textPrimary,
                textAlign = TextAlign.Start,
                style = LocalTypography.current.subTitle1SemiBold
            )

            Spacer(modifier = Modifier.height(16.dp))
            // The error state follows the field's error: any non-null error marks the label.
            PasswordField(
                enterPassword = privacyAndSettingPasswordUiState.currentPassword,
                onPasswordEntered = onCurrentPasswordEntered,
                isError = privacyAndSettingPasswordUiState.currentPassword.error != null,
                inputFieldName = stringResource(R.string.current_password),
                passwordImeAction = currentPasswordImeClick
            )

            Spacer(modifier = Modifier.height(16.dp))

            Column {
                PasswordField(
                    enterPassword = privacyAndSettingPasswordUiState.newPassword,
                    onPasswordEntered = onNewPasswordEntered,
                    isError = privacyAndSettingPasswordUiState.newPassword.error != null,
                    inputFieldName = stringResource(R.string.new_password),
                    passwordImeAction = newPasswordImeClick,
                )

                // The hint shows only while the new password is empty and has no error. Typing a
                // character or getting an error removes it along with its 8dp spacer.
                if (privacyAndSettingPasswordUiState.newPassword.text.isEmpty() && privacyAndSettingPasswordUiState.newPassword.error == null) {
                    TextBlock(
                        text = stringResource(R.string.password_error),
                        color = LocalEveColors.current.textPrimary
                    )

                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // The confirm field uses the new-password IME handler, so its key press is routed the
            // same way as the new-password field's.
            PasswordField(
                enterPassword = privacyAndSettingPasswordUiState.confirmPassword,
                onPasswordEntered = onConfirmPasswordEntered,
                isError = privacyAndSettingPasswordUiState.confirmPassword.error != null,
                inputFieldName = stringResource(R.string.confirm_password),
                passwordImeAction = newPasswordImeClick,
            )

            Spacer(modifier = Modifier.height(65.dp))
            // A centred, underlined link whose whole text area is clickable and calls
            // forgotPasswordClick.
            Text(
                text = stringResource(R.string.forgot_password),
                modifier = Modifier
                    .wrapContentWidth()
                    .align(Alignment.CenterHorizontally)
                    .clickable { forgotPasswordClick() },
                color = LocalEveColors.current.accent,
                textDecoration = TextDecoration.Underline,
                style = LocalTypography.current.buttonRegularUnderline
            )

        }

        // The overlay is added only while isLoading is true and is removed on the next
        // recomposition after it turns false.
        if (privacyAndSettingPasswordUiState.isLoading) {
            ProgressOverlay()
        }
    }

}

/**
 * A labelled password input. isError drives the label's selected flag, and the modifier is applied
 * to the text field, not the surrounding column.
 */
@Composable
fun PasswordField(
    enterPassword: InputFieldModel,
    onPasswordEntered: (String) -> Unit,
    isError: Boolean,
    inputFieldName: String,
    passwordImeAction:() -> Unit,
    modifier: Modifier = Modifier,
) {

    Column {
        TogglePanelText( text = inputFieldName, selected = isError)

        Spacer(modifier = Modifier.height(8.dp))

        TextFieldPassword(
           item = enterPassword,
            placeHolderResId = R.string.password,
            onImeClick = passwordImeAction,
            onValueChanged = onPasswordEntered,
            modifier = modifier
        )
    }
}
