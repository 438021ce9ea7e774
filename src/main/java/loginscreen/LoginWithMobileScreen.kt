/*
 * Renders the mobile-number login screen. LoginWithMobileLandingScreen collects the view model's
 * uiState and mobileNumberState flows and passes them, with callbacks, to
 * TermsAndConditionSection, which builds EnterNumberScreen. Each keystroke is validated through
 * phoneRepository and stored as an InputField with its error. The continue button and the keyboard
 * action both call onContinueClicked. One-shot screen events (toast, keyboard show or hide, focus
 * clear) are handled in a LaunchedEffect and acknowledged with onScreenEventsShown. Tapping the
 * terms link starts a URL fetch and sets a local flag, and the bottom sheet opens once a non-empty
 * URL is in the state.
 */
package loginscreen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.countries.enternumber.EnterNumberScreen
import app.community.widgets.VerificationScreenState
import app.textfield.InputField
import app.general.extensions.showToast
import app.login.UiState2
import app.webdialog.CustomBottomSheetDialog
import auth.ui.LoginWithMobileUiState
import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.LoginWithMobileViewModelImpl
import com.zalroria.coto.auth.main.domain.models.AuthType
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.otp.fetchTermsAndConditionUrlContinuation
import app.otp.loginBackClickedContinuation
import loading.LoadingIndicator
import ui.theme.EveColors
import world.eve.coto.R

@Composable
fun TermsAndConditionSection(
    loginWithMobileUiState: LoginWithMobileUiState,
    onTextChanged: (String) -> Unit,
    onBackButtonClick: () -> Unit,
    onCtaClick: () -> Unit,
    onTermsConditionClick: () -> Unit,
    onImeKeyAction: () -> Unit,
    phoneNumberInput: InputField
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // The button needs both text and no validation error; empty text disables it even when the
        // error is null.
        val enabled = phoneNumberInput.text.isNotEmpty() && phoneNumberInput.error == null
        val slotU = EveColors.defaultScheme.current.getGray585858()
        // Only SIGN_UP picks the sign-up message; any other authType gets the sign-in wording.
        val ctaText = if (loginWithMobileUiState.authType == AuthType.SIGN_UP)
            R.string.terms_condition_message_sign_up
        else R.string.terms_condition_message_sign_in

        EnterNumberScreen(
            screenState = VerificationScreenState.MobileVerificationState(
                onTermsConditionClick = onTermsConditionClick,
                textOnTopCta = ctaText,
                partialTextBelowCtaClickable = R.string.terms_and_condition,
                onCtaClick = onCtaClick,
                enableCta = enabled,
                subTitleColor = slotU,
                inputWrapper = phoneNumberInput,
                onTextChanged = onTextChanged,
                onImeKeyAction = onImeKeyAction,
                onBackButtonClick = onBackButtonClick,
            )
        )
        // Box stacks children in order, so the indicator drawn last covers the entry screen while
        // loading.
        if (loginWithMobileUiState.isLoading) {
            LoadingIndicator()
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun LoginWithMobileLandingScreen(
    loginViewModel: LoginWithMobileViewModelImpl = viewModel()
) {
    val uiState by loginViewModel.uiState.collectAsState()
    val phoneNumber by loginViewModel.mobileNumberState.collectAsState()
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // remember keeps the flag across recompositions but not when the composable leaves the
    // composition.
    var showWebViewDialog by remember { mutableStateOf(false) }

    TermsAndConditionSection(
        loginWithMobileUiState = uiState,
        onBackButtonClick = {
            loginViewModel.uiState.update {
                it.copy(screenEvent = UiState2.Checked(false))
            }
            loginViewModel.viewModelScope.launch(loginViewModel.dispatcherProvider.main) {
                loginViewModel.loginBackClickedContinuation()
            }
        },
        onTextChanged = { input ->
            val error = loginViewModel.phoneRepository.validatePhone(input)
            loginViewModel.mobileNumberState.update { InputField(input, error) }
        },
        onCtaClick = { loginViewModel.onContinueClicked() },
        onImeKeyAction = { loginViewModel.onContinueClicked() },
        onTermsConditionClick = {
            loginViewModel.viewModelScope.launch(loginViewModel.dispatcherProvider.main) {
                loginViewModel.fetchTermsAndConditionUrlContinuation()
            }
            showWebViewDialog = true
        },
        phoneNumberInput = phoneNumber
    )

    // Keyed on screenEvent, so the effect restarts only when the event value changes; every
    // handled case acknowledges the event after acting on it.
    LaunchedEffect(uiState.screenEvent) {
        when (val event = uiState.screenEvent) {
            is UiState2.Error -> {
                context.showToast(event.code, event.message)
                loginViewModel.onScreenEventsShown()
            }

            is UiState2.Checked -> {
                // The controller can be null, and ?. then skips the show or hide but still
                // acknowledges.
                if (event.enabled) keyboardController?.show()
                else keyboardController?.hide()
                loginViewModel.onScreenEventsShown()
            }

            is UiState2.Empty2 -> {
                // With force false, a focused element that refuses to give up focus keeps it.
                focusManager.clearFocus(force = false)
                loginViewModel.onScreenEventsShown()
            }

            else -> Unit
        }
    }

    if (showWebViewDialog) {
        // A null or empty URL shows no dialog and keeps the flag, so the sheet opens once the
        // fetch started by the click delivers the URL.
        uiState.termsAndConditionUrl?.takeIf { it.isNotEmpty() }?.let {
            CustomBottomSheetDialog(url = it)
            // Cleared in the same composition that showed it, so a later click must set it again.
            showWebViewDialog = false
        }
    }
}
