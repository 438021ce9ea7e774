/*
 * Shows the Aadhaar-number fallback for facial verification. FacialVerificationFallbackScreen
 * collects the view model's uiState and aadhaarNumberState flows and passes them to
 * FacialVerificationFallbackContent, which draws the number form and a loading overlay. Each
 * keystroke is validated in the content composable and written back into aadhaarNumberState, so
 * the field value and its error make a round trip through the view model before the form
 * recomposes. One-shot screen events (toast, keyboard, focus) run inside a LaunchedEffect, and
 * each handled one is then acknowledged with onScreenEventsShown.
 */
package ralrilio.fallback.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.viewmodel.compose.viewModel
import app.countries.enternumber.EnterNumberScreen
import app.textfield.InputField
import app.general.extensions.ScreenEvent2
import app.general.extensions.showToast
import ui.theme.LocalEveColors
import loading.LoadingOverlay
import app.validation.AccountIdValidator
import app.community.widgets.VerificationScreenState.FacialVerificationFallbackState
import app.verification.ui.FacialVerificationFallbackUIState
import com.zalroria.coto.features.facialverificationfallback.presentation.viewmodel.FacialVerificationFallbackViewModelImpl
import timber.log.Timber
import kotlinx.coroutines.flow.update
import world.eve.coto.R

/**
 * Validation happens inline in onTextChanged. Both ways of continuing, the button and the keyboard
 * action, call onContinueClicked.
 */
@Composable
fun FacialVerificationFallbackContent(
    facialVerificationViewModel: FacialVerificationFallbackViewModelImpl,
    idNumberInput: InputField,
    screenState: FacialVerificationFallbackUIState,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The continue button is enabled only for non-blank text with no error.
        val enteredState = idNumberInput.value.isNotEmpty() && idNumberInput.error == null
        val subTitleColor = LocalEveColors.current.getGray585858()
        FacialVerificationFallbackState(
            onCtaClick = { facialVerificationViewModel.onContinueClicked() },
            enableCta = enteredState,
            subTitleColor = subTitleColor,
            inputWrapper = idNumberInput,
            onTextChanged = { number ->
                Timber.i("onIdNumberEntered")
                val error = if (number.isBlank()){

                        // A blank entry gets the same invalid message as a malformed one, so
                        // clearing the field shows an error instead of hiding it.
                        facialVerificationViewModel.inputValidator.repository.getString(
                            R.string.invalid_aadhar
                        )

                }
                else if (AccountIdValidator.twelveDigitPattern.matcher(number).matches()){
                    // matches() requires the whole string to fit the pattern, so a valid number
                    // with extra characters around it still falls through to the error branch.
                    null
                } else {
                    facialVerificationViewModel.inputValidator.repository.getString(
                        R.string.invalid_aadhar
                    )
                }
                facialVerificationViewModel.aadhaarNumberState.update {
                    // Value and error are replaced together in one InputField, so they stay in
                    // step. On the next recomposition, enteredState reads both to decide whether
                    // the button is enabled.
                    InputField(number,error)
                }
            },
            onImeKeyAction = { facialVerificationViewModel.onContinueClicked()},
            onBackButtonClick = facialVerificationViewModel::back
        ) .also {
            EnterNumberScreen(it)
        }

        // Drawn after the content inside the Box, so the overlay sits on top of it.
        if (screenState.isLoading) {
            LoadingOverlay()
        }
    }
}

@Composable
fun FacialVerificationFallbackScreen(
    viewModel: FacialVerificationFallbackViewModelImpl = viewModel(),
) {
    // The two flows are collected separately, so each keystroke brings a new idNumberInput into
    // this composition.
    val screenState by viewModel.uiState.collectAsState()
    val idNumberInput by viewModel.aadhaarNumberState.collectAsState()
    // Composition locals can only be read during composition, so they are captured here for the
    // LaunchedEffect block to use.
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val keyboard = LocalSoftwareKeyboardController.current

    FacialVerificationFallbackContent(
        facialVerificationViewModel = viewModel,
        idNumberInput = idNumberInput,
        screenState = screenState
    )
    // Keyed on the event, so this reruns only when the event value changes; an equal event emitted
    // again would not restart it.
    LaunchedEffect(screenState.screenEvent) {
        // Events that match none of the branches go to the empty else, and onScreenEventsShown is
        // not called for them.
        when (val screenEvent = screenState.screenEvent) {
            is ScreenEvent2.ErrorStateMessage -> {
                context.showToast(
                    screenEvent.messageRes,
                    screenEvent.message,
                    1
                )
                // Each handled branch calls onScreenEventsShown only after its side effect has
                // run.
                viewModel.onScreenEventsShown()
            }

            is ScreenEvent2.NextClickedEvent -> {
                if (screenEvent.hideKeyboard) {
                    // The controller can be null when no keyboard is available, and then nothing
                    // happens.
                    keyboard?.hide()
                } else {
                    keyboard?.show()
                }
                viewModel.onScreenEventsShown()
            }

            is ScreenEvent2.ClearFocusEvent -> {
                // force is false, so focus is not cleared if the focused element has captured it.
                focusManager.clearFocus(false)
                viewModel.onScreenEventsShown()
            }

            else -> {}
        }
    }
}
