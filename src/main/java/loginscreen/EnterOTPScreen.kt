/*
 * Composables for an OTP entry screen. SubmitOTPScreen collects the view model's state and starts
 * the SMS Retriever. It pulls a code out of any received SMS and hands derived labels, colours and
 * callbacks to EnterOTPScreen, which packs them into an OtpState drawn by EnterNumberScreen. Each
 * screen event is handled once and then acknowledged back to the view model. DisplayToast is
 * composed only while showToast is set and clears that flag itself, and the loading overlay is
 * emitted last.
 */
package loginscreen

import androidx.compose.foundation.layout.Column
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.EnterOTPViewModelImpl
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.Status
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import app.countries.enternumber.EnterNumberScreen
import app.otp.enterOtpBackClickedContinuation
import app.otp.enterOtpResendContinuation
import ui.theme.LocalTypography
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import timber.log.Timber
import world.eve.coto.R
import app.general.extensions.showToast
import app.login.UiState2
import loading.LoadingOverlay
import auth.ui.EnterOtpUiState
import app.sms.registerSmsListener
import ui.theme.LocalEveColors
import ui.components.ToastSnackbarHost
import app.community.widgets.VerificationScreenState.OtpState

@Composable
fun DisplayToast(snackbarHostState: SnackbarHostState, viewModel: EnterOTPViewModelImpl) {
    val message = stringResource(id = R.string.sent_toast_message)
    ToastSnackbarHost(
        hostState = snackbarHostState,
        backgroundColor = LocalEveColors.current.getGray2F2F2F(),
        style = LocalTypography.current.body1Reg.copy(color = LocalEveColors.current.getWhite()),
    )

    // Show the snackbar until it is dismissed after three seconds
    LaunchedEffect(message) {
        // showSnackbar with Indefinite duration suspends until dismissed, so it runs in a child
        // job; that lets the delay below proceed, and cancelling the job dismisses the snackbar.
        val job = launch {
            snackbarHostState.showSnackbar(
                message,
                null,
                SnackbarDuration.Indefinite,
            )
        }

        delay(3000)
        // Clearing the flag makes the caller stop composing DisplayToast, because SubmitOTPScreen
        // composes it only while showToast is true.
        viewModel.setToastState(false)
        job.cancel()
    }
}

@Composable
fun EnterOTPScreen(
    enterOtpUiState: EnterOtpUiState,
    onOTPEntered: (String) -> Unit,
    onBackButtonClick: () -> Unit,
    onContinueClick: () -> Unit,
    termsConditionClick: () -> Unit,
    resendOTPClick: (String) -> Unit,
    resendTimer: Long,
    showResend: Boolean,
    onImeKeyAction: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val isSecureFlow = enterOtpUiState.isSecureFlow
    // The secure flow takes precedence: if isSecureFlow and showToast are both true, the label is
    // proceed_securely.
    val buttonText = when {
        isSecureFlow -> R.string.proceed_securely
        enterOtpUiState.showToast -> R.string.email_otp_submit_btn
        else -> R.string.label_next
    }

    val formattedInput = enterOtpUiState.otp

    val resendOTPText = if (showResend) {
        stringResource(R.string.resend_new_code)
    } else {
        // The shown count is one more than resendTimer, so a timer value of 0 displays 1.
        stringResource(
            R.string.resend_new_code_in_seconds,
            resendTimer + 1,
        )
    }

    val subTitleColor = if (isSecureFlow) {
        LocalEveColors.current.getGray828282()
    } else {
        LocalEveColors.current.getGray585858()
    }

    val resendTextColor = if (showResend) {
        LocalEveColors.current.accent
    } else {
        LocalEveColors.current.getGrayACACAC()
    }

    // Continue is enabled only when some OTP text exists and the input wrapper carries no error.
    val isContinueButtonEnabled = enterOtpUiState.otp.value.isNotEmpty() && enterOtpUiState.otp.error == null

    // The resend lambda captures the mobile number from this composition's state and passes it to
    // resendOTPClick.
    val otpState = OtpState(
        onTermsConditionClick = termsConditionClick,
        resendOtpClick = { resendOTPClick(enterOtpUiState.mobileNumber) },
        enableResendOtp = showResend,
        resendOtpText = resendOTPText,
        resendOtpTextColor = resendTextColor,
        ctaText = buttonText,
        onCtaClick = onContinueClick,
        enableCta = isContinueButtonEnabled,
        subTitleColor = subTitleColor,
        inputWrapper = formattedInput,
        onTextChanged = onOTPEntered,
        onImeKeyAction = onImeKeyAction,
        onBackButtonClick = onBackButtonClick,
    )

    Column(modifier = modifier.fillMaxSize()) {
        EnterNumberScreen(screenState = otpState)
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SubmitOTPScreen(viewModel: EnterOTPViewModelImpl = viewModel()) {
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val bottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val coroutineScope = rememberCoroutineScope()
    val forceOtpExtraction = remember { mutableStateOf(false) }

    // Initialize SMS Retriever
    LaunchedEffect(Unit) {
        // Only a successful start flips the flag that composes the SMS listener below; if the
        // start fails, no listener is registered.
        SmsRetriever.getClient(context).startSmsRetriever().addOnSuccessListener {
            forceOtpExtraction.value = true
        }
    }

    // The listener is composed only while the flag is true; setting it false after a successful
    // read removes this branch from composition.
    if (forceOtpExtraction.value) {
        registerSmsListener { intent ->
            if (intent != null && intent.action == SmsRetriever.SMS_RETRIEVED_ACTION) {
                val extras = intent.extras
                val smsRetrieverStatus = extras?.get(SmsRetriever.EXTRA_STATUS) as Status

                // A status code of 0 is the Play services success code; any other status leaves
                // the flag true, so listening continues.
                if (smsRetrieverStatus.statusCode == 0) {
                    // Get sms message contents
                    val message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE) ?: ""
                    Timber.i("processOtpMessage, $message")

                    Timber.i("getVerificationCodeFromSms, $message")

                    val pattern = EnterOTPViewModelImpl.OTP_PATTERN
                    val matcher = pattern.matcher(message)
                    var code = ""
                    // Every match is scanned and the last one wins; for example, with two matches
                    // in the message the second is used, and with none the code stays empty and
                    // nothing is submitted.
                    while (matcher.find()) {
                        code = matcher.group(0).orEmpty()
                    }
                    if (code.isNotEmpty()) {
                        // Passing true marks the code as complete, unlike typed input, which the
                        // screen passes with false.
                        viewModel.onOtpEntered(code, isLastDigitEntered = true)
                    }

                    // Turning off SMSBroadcastReceiver
                    forceOtpExtraction.value = false
                }
            }
        }
    }

    // Main OTP Screen
    EnterOTPScreen(
        enterOtpUiState = uiState,
        onOTPEntered = { input -> viewModel.onOtpEntered(input, false) },
        onBackButtonClick = {
            Timber.i("onBackClicked")
            viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
                // This runs in viewModelScope on the provider's main dispatcher, so it is tied to
                // the view model's lifetime rather than this composable's.
                viewModel.enterOtpBackClickedContinuation()
            }
        },
        onContinueClick = { viewModel.clearFocusAndHideKeyboard() },
        resendOTPClick = {
            coroutineScope.launch {
                // The number supplied by EnterOTPScreen is ignored here; resending goes through
                // the view model continuation.
                viewModel.enterOtpResendContinuation()
            }
        },
        termsConditionClick = {
            coroutineScope.launch {
                // show() suspends while the sheet animates, so it needs the remembered coroutine
                // scope.
                bottomSheetState.show()
            }
        },
        resendTimer = uiState.currentTime,
        showResend = !uiState.showConfirmDialog,
        onImeKeyAction = { viewModel.clearFocusAndHideKeyboard() },
    )

    // Handle Screen Events
    LaunchedEffect(uiState.screenEvent) {
        // The effect restarts whenever screenEvent changes. Error and Checked events are
        // acknowledged with onScreenEventsShown so the same event is not handled twice, and any
        // other value is ignored.
        when (val event = uiState.screenEvent) {
            is UiState2.Error -> {
                context.showToast(event.code, event.message)
                viewModel.onScreenEventsShown()
            }
            is UiState2.Checked -> {
                if (event.enabled) {
                    // Checked.enabled chooses between showing and hiding the keyboard; nothing
                    // happens if no keyboard controller is available.
                    keyboardController?.show()
                } else {
                    keyboardController?.hide()
                }
                viewModel.onScreenEventsShown()
            }
            else -> Unit
        }
    }

    // Toast Display
    if (uiState.showToast) {
        run {
            // The host state is remembered only while showToast stays true, so each new toast gets
            // a fresh SnackbarHostState.
            val snackbarState = remember { SnackbarHostState() }
            DisplayToast(snackbarState, viewModel)
        }
    }

    if (uiState.isLoading) {
        // Emitted after the screen, so the overlay is drawn over it while loading.
        LoadingOverlay()
    }
}
