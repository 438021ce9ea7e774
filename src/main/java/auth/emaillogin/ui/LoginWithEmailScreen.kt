/*
 * Renders the e-mail sign-in and sign-up screen in Jetpack Compose and sends every user action to
 * LoginWithEmailViewModel. LoginWithEmailScreen collects the view model's uiState and builds
 * handlers that validate input and write new InputField values back into that state flow. It
 * passes them to the stateless LoginWithEmailContent. By default the current LoginStep decides
 * which fields appear: the e-mail field on every step, the password field on LOGIN and SIGN_UP,
 * and the confirmation field only on SIGN_UP. One-shot screenEvent values (toasts, focus moves,
 * keyboard show or hide) are handled in a LaunchedEffect that acknowledges each handled one with
 * onScreenEventsShown.
 */
package auth.emaillogin.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalroria.coto.auth.emaillogin.presentation.viewmodel.LoginWithEmailViewModel
import com.zalroria.coto.auth.main.domain.models.AuthType
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.webdialog.CustomBottomSheetDialog
import app.textfield.TextFieldPassword
import app.textfield.TextFieldBody
import app.presentation.login.LoginStep
import app.presentation.login.LoginWithEmailUiState
import app.login.UiState2 as LoginWithEmailUiEvent
import actions.OnEmailImeClickedCoroutine
import actions.OnForgotPasswordClickedCoroutine
import actions.OnPasswordImeClickedCoroutine
import actions.ShowKeyboardCoroutine
import auth.emaillogin.ui.EmailLoginComposables.enterEmailIconContent
import app.textfield.InputField
import app.general.extensions.showToast
import ui.theme.LocalEveColors
import app.toolbar.TopBar as AppTopBar
import app.support.ScrollableColumn
import loading.LoadingOverlay
import app.footer.TermsAndContinueFooter
import app.ui.components.LinkText
import app.ui.compose.TogglePanelText
import app.ui.compose.TextLabel
import world.eve.coto.R

/**
 * Wires the view model to the layout; by default it uses the view model that viewModel() provides
 * for the current owner. The input handlers call update on uiState twice: first to store the new
 * field, then to recompute areInputsValid. This order means checkAreInputsValid runs only after
 * the new field is already in the state.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun LoginWithEmailScreen(
    loginVewModel: LoginWithEmailViewModel = viewModel(),
) {
    // collectAsState recomposes the screen on each new LoginWithEmailUiState, but the handlers
    // below are lambdas, so they read loginVewModel.uiState.value to see the latest state at the
    // moment they run.
    val loginWithEmailUiState: LoginWithEmailUiState by loginVewModel.uiState.collectAsState()
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Raised by the terms link click; the block at the end of this function reads it to decide
    // whether to show the terms sheet.
    var showErrorDialog by remember { mutableStateOf(false) }

    LoginWithEmailContent(
        loginWithEmailUiState = loginWithEmailUiState,
        onContinueClick = { loginVewModel.onContinueClicked() },
        termsConditionClick = {
            // The terms link was loaded when the view model started.
            showErrorDialog = true
        },
        onEmailEntered = { email ->
            val emailField = InputField(email, loginVewModel.resourceProvider.validateEmail(email))
            val uiState = loginVewModel.uiState
            uiState.update { it.copy(username = emailField) }
            uiState.update { it.copy(areInputsValid = loginVewModel.checkAreInputsValid()) }
        },
        onPasswordEntered = { password ->
            val passwordField = InputField(password, loginVewModel.resourceProvider.validatePassword(password))
            val uiState = loginVewModel.uiState
            uiState.update { it.copy(password = passwordField) }
            uiState.update { it.copy(areInputsValid = loginVewModel.checkAreInputsValid()) }
            // A changed password has to be compared with the confirmation again
            if (uiState.value.confirmPassword.text.isNotEmpty()) {
                // Skipped while the confirmation is still empty, so a confirmation field the user
                // has not touched is not validated against the new password.
                loginVewModel.onConfirmPasswordChanged(uiState.value.confirmPassword.text)
            }
        },
        onConfirmPasswordEntered = { confirmPassword -> loginVewModel.onConfirmPasswordChanged(confirmPassword) },
        forgotPasswordClick = {
            val uiState = loginVewModel.uiState
            uiState.update { it.copy(screenEvent = LoginWithEmailUiEvent.Checked(false)) }
            val email = uiState.value.username
            // Only a valid e-mail is handed over to the forgot password flow
            val validEmail = if (email.text.isNotEmpty() && email.error == null) email.text else ""
            loginVewModel.viewModelScope.launch(loginVewModel.dispatcherProvider.main) {
                // validEmail is the stored e-mail only when it is non-blank and has no validation
                // error; for example, a field holding "abc" with an error passes "". The
                // Checked(false) event set just above makes the LaunchedEffect below hide the
                // keyboard.
                OnForgotPasswordClickedCoroutine(loginVewModel, validEmail).invoke()
            }
        },
        onBackButtonClick = {
            val uiState = loginVewModel.uiState
            if (uiState.value.step == LoginStep.ENTER_EMAIL) {
                // On the e-mail step, the back button leaves the screen.
                loginVewModel.navigateBack()
            } else if (uiState.value.username.text.isNotEmpty()) {
                // Go back to the e-mail step instead of leaving the screen
                uiState.update {
                    // Both password fields are cleared, so returning to the e-mail step and
                    // continuing again starts with empty passwords. The LaunchedEffect passes the
                    // Progress event's direction to focusManager.moveFocus.
                    it.copy(
                        password = InputField(),
                        confirmPassword = InputField(),
                        screenEvent = LoginWithEmailUiEvent.Progress(5), // up
                        step = LoginStep.ENTER_EMAIL,
                    )
                }
            } else {
                // This is a later step with an empty e-mail, so back leaves the screen, the same
                // as on the e-mail step.
                loginVewModel.navigateBack()
            }
        },
        onPasswordClicked = {
            loginVewModel.viewModelScope.launch(loginVewModel.dispatcherProvider.main) {
                // Tapping the password field launches ShowKeyboardCoroutine on the view model's
                // main dispatcher inside viewModelScope, so the coroutine is tied to the view
                // model rather than to this composition.
                ShowKeyboardCoroutine(loginVewModel).invoke()
            }
        },
        emailImeClick = {
            when (loginVewModel.uiState.value.step) {
                // On the first step, the e-mail IME action behaves like the Continue button.
                LoginStep.ENTER_EMAIL -> loginVewModel.onContinueClicked()
                // Once the password fields are shown, the IME action runs
                // OnEmailImeClickedCoroutine instead of submitting.
                LoginStep.LOGIN, LoginStep.SIGN_UP -> {
                    loginVewModel.viewModelScope.launch(loginVewModel.dispatcherProvider.main) {
                        OnEmailImeClickedCoroutine(loginVewModel).invoke()
                    }
                }
            }
        },
        passwordImeClick = {
            val uiState = loginVewModel.uiState
            if (uiState.value.step == LoginStep.SIGN_UP && uiState.value.confirmPassword.text.isEmpty()) {
                // This branch applies only during sign-up while the confirmation is empty. In
                // every other case, the IME action acts as Continue: for example on LOGIN, or on
                // SIGN_UP with a confirmation already typed.
                loginVewModel.viewModelScope.launch(loginVewModel.dispatcherProvider.main) {
                    OnPasswordImeClickedCoroutine(loginVewModel).invoke()
                }
            } else {
                loginVewModel.onContinueClicked()
            }
        },
    )

    // Keyed on screenEvent, so the effect restarts when the event value changes. Error, Progress
    // and Checked are each acknowledged with onScreenEventsShown after they are handled. Any other
    // event is ignored and not acknowledged.
    LaunchedEffect(loginWithEmailUiState.screenEvent) {
        val event = loginWithEmailUiState.screenEvent
        when (event) {
            is LoginWithEmailUiEvent.Error -> {
                // The toast shows the error's code together with its message.
                context.showToast(event.code, event.message)
                loginVewModel.onScreenEventsShown()
            }
            is LoginWithEmailUiEvent.Progress -> {
                focusManager.moveFocus(event.direction)
                loginVewModel.onScreenEventsShown()
            }
            is LoginWithEmailUiEvent.Checked -> {
                // Checked.enabled chooses between showing and hiding the soft keyboard. The
                // controller can be null; then only the acknowledgement runs.
                if (event.enabled) {
                    keyboardController?.show()
                } else {
                    keyboardController?.hide()
                }
                loginVewModel.onScreenEventsShown()
            }
            else -> Unit
        }
    }

    // This runs during composition. The flag is cleared in the same pass, so the sheet is emitted
    // only in a composition where the flag was true, and only when the view model supplied a
    // non-empty terms URL.
    if (showErrorDialog) {
        showErrorDialog = false
        if (loginWithEmailUiState.termsAndConditionUrl.isNotEmpty()) {
            CustomBottomSheetDialog(
                url = loginWithEmailUiState.termsAndConditionUrl,
            )
        }
    }
}

/**
 * Stateless layout driven only by loginWithEmailUiState and the callbacks. With the default
 * visibility parameters, ENTER_EMAIL shows no password field, LOGIN shows the password field, and
 * SIGN_UP shows both the password and the confirmation fields.
 */
@Composable
fun LoginWithEmailContent(
    loginWithEmailUiState: LoginWithEmailUiState,
    onContinueClick: () -> Unit,
    termsConditionClick: () -> Unit,
    onEmailEntered: (String) -> Unit,
    onPasswordEntered: (String) -> Unit,
    onConfirmPasswordEntered: (String) -> Unit,
    forgotPasswordClick: () -> Unit,
    onBackButtonClick: () -> Unit,
    onPasswordClicked: () -> Unit,
    emailImeClick: () -> Unit,
    passwordImeClick: () -> Unit,
    modifier: Modifier = Modifier,
    isPasswordVisible: Boolean = loginWithEmailUiState.step == LoginStep.LOGIN ||
        loginWithEmailUiState.step == LoginStep.SIGN_UP,
    isConfirmVisible: Boolean = loginWithEmailUiState.step == LoginStep.SIGN_UP,
) {
    // The subtitle and terms message follow authType, while field visibility follows step; the two
    // are read independently.
    val isSignUp = loginWithEmailUiState.authType == AuthType.SIGN_UP

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(LocalEveColors.current.background),
    ) {
        AppTopBar(
            showBackButton = true,
            onBackClick = onBackButtonClick,
        )

        // weight(1f) gives the scrolling area whatever height is left below the top bar inside the
        // full-size outer Column.
        ScrollableColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .weight(1f),
        ) {

            Spacer(modifier = Modifier.height(40.dp))

            val subtitleText = stringResource(
                if (isSignUp) {
                    R.string.signup_subtitle
                } else {
                    R.string.login_subtitle
                },
            )

            TogglePanelText(
                text = subtitleText,
                selected = false,
            )

            Spacer(modifier = Modifier.height(40.dp))

            // The label switches to the theme's error red whenever the e-mail InputField carries a
            // validation error, and back to the primary text colour once the error is null.
            TextLabel(
                text = stringResource(R.string.email),
                color = if (loginWithEmailUiState.username.error != null) LocalEveColors.current.getRedF64670() else LocalEveColors.current.textPrimary,
            )

            Spacer(modifier = Modifier.height(8.dp))

            // onEmailEntered is passed as TextFieldBody's noBlankSpace callback, so text changes
            // reach the screen's e-mail validation handler.
            EmailInputField(
                enterEmail = loginWithEmailUiState.username,
                onEmailEntered = onEmailEntered,
                emailImeAction = emailImeClick,
                isLoading = loginWithEmailUiState.step == LoginStep.ENTER_EMAIL,
            )

            Spacer(modifier = Modifier.height(10.dp))

            // This link appears only on the e-mail step. On the LOGIN step, the password field
            // shows its own forgot-password link instead, because that field gets
            // showForgotPassword = !isConfirmVisible.
            AnimatedVisibility(visible = loginWithEmailUiState.step == LoginStep.ENTER_EMAIL) {
                LinkText(
                    text = stringResource(R.string.forgot_password),
                    onClick = forgotPasswordClick,
                    modifier = Modifier.wrapContentWidth(Alignment.Start),
                    color = LocalEveColors.current.accent,
                )
            }

            // Taps on the password field reach onPasswordClicked through the clickable modifier,
            // which PasswordInputField applies to the text field itself.
            AnimatedVisibility(visible = isPasswordVisible) {
                PasswordInputField(
                    enterPassword = loginWithEmailUiState.password,
                    placeholder = R.string.placeholder_password,
                    onPasswordEntered = onPasswordEntered,
                    forgotPasswordClick = forgotPasswordClick,
                    isError = loginWithEmailUiState.password.error != null,
                    inputFieldName = stringResource(R.string.password),
                    passwordImeAction = passwordImeClick,
                    modifier = Modifier.clickable(onClick = onPasswordClicked),
                    showForgotPassword = !isConfirmVisible,
                )
            }

            // The confirmation field shares passwordImeClick with the password field, so the IME
            // action on either field goes through the same step and confirmation check. Its
            // forgot-password handler is empty, and the link stays hidden by default.
            AnimatedVisibility(visible = isConfirmVisible) {
                PasswordInputField(
                    enterPassword = loginWithEmailUiState.confirmPassword,
                    placeholder = R.string.placeholder_confirm_password,
                    onPasswordEntered = onConfirmPasswordEntered,
                    forgotPasswordClick = {},
                    isError = loginWithEmailUiState.confirmPassword.error != null,
                    inputFieldName = stringResource(R.string.confirm_password),
                    passwordImeAction = passwordImeClick,
                )
            }

            Spacer(modifier = Modifier.weight(1f))

            // Continue is enabled only while areInputsValid is true; the entry handlers recompute
            // that flag after every change to the e-mail or password.
            TermsAndContinueFooter(
                onTermsClick = termsConditionClick,
                onContinueClick = onContinueClick,
                buttonText = R.string.label_continue,
                showTerms = true,
                enabled = loginWithEmailUiState.areInputsValid,
                termsMessage = if (isSignUp) {
                    R.string.terms_condition_message_sign_up
                } else {
                    R.string.terms_condition_message_sign_in
                },
                termsLinkText = R.string.terms_and_condition,
            )
        }

        // Shown only while the state reports isLoading, as the last child of the outer Column
        // after the scrolling area.
        if (loginWithEmailUiState.isLoading) {
            LoadingOverlay()
        }
    }
}

/**
 * Wraps TextFieldBody for e-mail entry: it sets the e-mail keyboard type and the e-mail icon, and
 * supplies outlined colours from the theme, including a red error border colour. Text changes go
 * to onEmailEntered and the IME action goes to emailImeAction. The field is disabled unless the
 * caller passes enabled = true.
 */
@Composable
fun EmailInputField(
    enterEmail: InputField,
    onEmailEntered: (String) -> Unit,
    emailImeAction: () -> Unit,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    enabled: Boolean = false,
) {
    val appColors = LocalEveColors.current
    TextFieldBody(
        modifier = modifier.fillMaxWidth(),
        enterEmailAddressValue = enterEmail,
        noBlankSpace = onEmailEntered,
        placeholder = R.string.placeholder_email,
        imeAction = emailImeAction,
        isLoading = isLoading,
        enabled = enabled,
        icon = { enterEmailIconContent() },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
        colors = TextFieldDefaults.outlinedTextFieldColors(
            textColor = appColors.textPrimary,
            backgroundColor = appColors.getGrayF5F5F5(),
            focusedBorderColor = appColors.accent,
            unfocusedBorderColor = appColors.getGrayEAEAEA(),
            disabledBorderColor = appColors.getGrayEAEAEA(),
            errorBorderColor = appColors.getRedF64670(),
        ),
    )
}

/**
 * Stacks a label, a TextFieldPassword and an optional forgot-password link, and turns the label
 * red when isError is true. The modifier goes to the text field rather than to the Column, so a
 * clickable passed in reacts only to taps on the field.
 */
@Composable
fun PasswordInputField(
    enterPassword: InputField,
    placeholder: Int,
    onPasswordEntered: (String) -> Unit,
    forgotPasswordClick: () -> Unit,
    isError: Boolean,
    inputFieldName: String,
    passwordImeAction: () -> Unit,
    modifier: Modifier = Modifier,
    showForgotPassword: Boolean = false,
) {
    Column {
        TextLabel(
            text = inputFieldName,
            color = if (isError) LocalEveColors.current.getRedF64670() else LocalEveColors.current.textPrimary,
        )

        Spacer(modifier = Modifier.height(8.dp))

        TextFieldPassword(
            item = enterPassword,
            placeHolderResId = placeholder,
            onImeClick = passwordImeAction,
            onValueChanged = onPasswordEntered,
            modifier = modifier,
        )

        // The spacer and link animate in and out together with showForgotPassword, which
        // LoginWithEmailContent sets only when no confirmation field is shown.
        AnimatedVisibility(visible = showForgotPassword) {
            Spacer(modifier = Modifier.height(16.dp))
            LinkText(
                text = stringResource(R.string.forgot_password),
                onClick = forgotPasswordClick,
                modifier = Modifier.wrapContentWidth(Alignment.Start),
                color = LocalEveColors.current.accent,
            )
        }
    }
}
