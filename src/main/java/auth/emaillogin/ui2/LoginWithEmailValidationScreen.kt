/*
 * Builds the email login and sign-up screen and connects it to its view model.
 * LoginWithEmailContent holds no state: it draws everything from a LoginWithEmailUiState and
 * reports each user action through a callback. LoginWithEmailAuthLandingScreen collects the view
 * model's uiState, passes view model methods in as those callbacks, and handles one-off screen
 * events such as toasts, keyboard show or hide, and focus moves. After handling an event it
 * acknowledges it with onScreenEventsShown. It also keeps a local flag that opens the terms bottom
 * sheet after the terms link is tapped.
 */
package auth.emaillogin.ui2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.general.extensions.showToast
import app.login.UiState2
import app.toolbar.TopBar
import links.ForgotPasswordLink
import loading.LoadingOverlay
import app.support.ScrollableColumn
import app.ui.legal.LegalText
import app.ui.compose.TextLabel
import app.ui.compose.TogglePanelText
import ui.theme.LocalEveColors
import app.webdialog.CustomBottomSheetDialog
import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.LoginWithEmailValidationViewModel
import com.zalroria.coto.auth.main.domain.models.AuthType
import auth.emaillogin.ui.EmailInputField
import app.presentation.login.LoginStep
import auth.uistate.LoginWithEmailUiState
import world.eve.coto.R

/**
 * Stateless body of the screen. The showPassword default is computed from uiState, so the password
 * field appears only in the LOGIN step unless a caller passes its own value.
 */
@Composable
fun LoginWithEmailContent(
    uiState: LoginWithEmailUiState,
    onContinueClick: () -> Unit,
    termsConditionClick: () -> Unit,
    onEmailEntered: (String) -> Unit,
    onPasswordEntered: (String) -> Unit,
    forgotPasswordClick: () -> Unit,
    onBackButtonClick: () -> Unit,
    onPasswordClicked: () -> Unit,
    emailImeClick: () -> Unit,
    passwordImeClick: () -> Unit,
    modifier: Modifier = Modifier,
    showPassword: Boolean = uiState.loginMode == LoginStep.LOGIN
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(LocalEveColors.current.background)
    ) {
        TopBar(
            showBackButton = true,
            onBackClick = onBackButtonClick
        )
        ScrollableColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .weight(1f)
        ) {
            Spacer(modifier = Modifier.height(40.dp))
            // Only AuthType.SIGN_UP gets the sign-up subtitle; every other auth type falls through
            // to the login subtitle.
            val subtitle = if (uiState.authType == AuthType.SIGN_UP) {
                stringResource(R.string.subtitle_signup_with_email)
            } else {
                stringResource(R.string.login_subtitle)
            }
            TextLabel(
                text = subtitle,
                color = LocalEveColors.current.getGray585858(),
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
            Spacer(modifier = Modifier.height(40.dp))
            // The label is shown as selected whenever the username carries a non-null error, so it
            // acts as the field's error highlight.
            TogglePanelText(
                text = stringResource(id = R.string.email),
                selected = uiState.username.error != null
            )
            Spacer(Modifier.height(8.dp))
            // isLoading here is true for the whole ENTER_EMAIL step and does not follow
            // uiState.isLoading.
            EmailInputField(
                enterEmail = uiState.username,
                onEmailEntered = onEmailEntered,
                emailImeAction = emailImeClick,
                isLoading = uiState.loginMode == LoginStep.ENTER_EMAIL
            )

            Spacer(Modifier.height(10.dp))
            val isSignUp = uiState.authType == AuthType.SIGN_UP
            // The forgot-password link needs both conditions. For example, SIGN_UP in ENTER_EMAIL
            // hides it, while any other auth type in ENTER_EMAIL shows it.
            AnimatedVisibility(visible = uiState.loginMode == LoginStep.ENTER_EMAIL && !isSignUp) {
                ForgotPasswordLink(onClick = forgotPasswordClick)
            }

            AnimatedVisibility(visible = showPassword) {
                // requestFocus uses the same flag that makes the field visible, so the field asks
                // for focus as soon as it appears.
                EmailLoginPasswordField(
                    uiState = uiState,
                    requestFocus = showPassword,
                    onPasswordFocused = onPasswordClicked,
                    onPasswordChange = onPasswordEntered,
                    onForgot = forgotPasswordClick,
                    onsubmit = passwordImeClick
                )
            }

            // Pushes the button and the legal text to the bottom
            Spacer(modifier = Modifier.weight(1f))
            // The bottom button reaches onContinueClick through onShareClick and stays disabled
            // until areInputsValid is true. Its label is the continue text in LOGIN and the
            // email-verification text in every other step.
            LegalText(
                onLinkClick = termsConditionClick,
                onShareClick = onContinueClick,
                buttonTextRes = if (uiState.loginMode == LoginStep.LOGIN) {
                    R.string.label_continue
                } else {
                    R.string.button_email_verification
                },
                showShare = true,
                enabled = uiState.areInputsValid,
                privacyRes = if (isSignUp) {
                    R.string.terms_condition_message_sign_up
                } else {
                    R.string.terms_condition_message_sign_in
                },
                linkRes = R.string.terms_and_condition
            )
        }
        // The loading overlay is added as the last child of the outer Column, after the scrolling
        // content, only while uiState.isLoading is true.
        if (uiState.isLoading) {
            LoadingOverlay()
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun LoginWithEmailAuthLandingScreen(
    model: LoginWithEmailValidationViewModel = viewModel()
) {
    // collectAsState recomposes this screen every time the view model emits a new state.
    val uiState by model.uiState.collectAsState()
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // The dialog flag is kept in composition state, not in the view model, so it is lost when this
    // composable leaves the composition.
    var showDialog by remember {
        mutableStateOf(false)
    }
    // The terms callback first tells the model about the tap, then sets the flag that the block at
    // the end of this function reads.
    LoginWithEmailContent(
        uiState = uiState,
        onContinueClick = model::continueLogin,
        onEmailEntered = model::onEmailEntered,
        onPasswordEntered = model::onPasswordEntered,
        forgotPasswordClick = model::onForgotPasswordClicked,
        onBackButtonClick = model::onBackClicked,
        termsConditionClick = {
            model.onTermsConditionClicked()
            showDialog = true
        },
        emailImeClick = model::onEmailImeClicked,
        passwordImeClick = model::onPasswordImeClicked,
        onPasswordClicked = model::showKeyboard
    )
    // Keyed on screenEvent, so the effect runs again each time the event changes. Each handled
    // branch calls onScreenEventsShown after acting. Null or unmatched events fall into the else
    // branch and are not acknowledged.
    LaunchedEffect(uiState.screenEvent) {
        when(val event = uiState.screenEvent){
            is UiState2.Error -> {
                context.showToast(
                    event.code,
                    event.message,
                )
                model.onScreenEventsShown()
            }
            is UiState2.Checked -> {
                if(event.enabled){
                    // keyboardController can be null, in which case the safe call skips the show
                    // or hide, but the event is still acknowledged.
                    keyboardController?.show()
                }else{
                    keyboardController?.hide()
                }
                model.onScreenEventsShown()
            }
            is UiState2.Progress ->{
                // The direction comes from the event itself, so the model decides where focus
                // moves.
                focusManager.moveFocus(event.direction)
                model.onScreenEventsShown()
            }
            else -> {}
        }
    }
    // The flag is consumed as soon as it is read, so each terms tap runs this block once. If
    // termsAndConditionUrl is empty, no dialog is built.
    if(showDialog){
        showDialog = false
        if(uiState.termsAndConditionUrl.isNotEmpty()){
            CustomBottomSheetDialog(uiState.termsAndConditionUrl)
        }
    }
}
