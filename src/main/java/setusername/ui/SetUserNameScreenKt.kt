/*
 * Renders the screen where a user name is entered and submitted, backed by
 * SetUserNameViewModelImpl. SetUserNameScreen collects the view model's two state flows, turns
 * each keystroke into validation and flow updates, and passes plain values and callbacks down to
 * SetUserNameContent. SetUserNameContent holds no state of its own and lays out the heading, input
 * field and hint, then TriviaScreen places the continue button, which is enabled only while
 * areInputsValid is true. One-off screen events arrive inside the UI state and are handled in a
 * LaunchedEffect, which reports each handled event back through OnScreenEventsShown.
 */
package setusername.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import components.PrimaryButton
import com.zalroria.coto.features.user.setusername.presentation.viewmodel.SetUserNameViewModelImpl
import app.textfield.InputField
import app.general.extensions.showToast
import username.validation.ValidationState as SetUserNameScreenEvent
import setusername2.OnScreenEventsShown
import kotlinx.coroutines.flow.update
import app.support.ScrollableColumn
import loading.LoadingOverlay as ProgressLoader
import app.textfield.TextFieldBody
import app.ui.compose.TextLabel
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import setusername.SetUserNameUiState
import world.eve.coto.R

/**
 * The default argument obtains the view model from the nearest ViewModelStoreOwner, so callers
 * normally pass nothing.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SetUserNameScreen(
    viewModel: SetUserNameViewModelImpl = viewModel()
) {

    // Both flows are read with collectAsState, so an emission from either one recomposes this
    // screen with the new value.
    val setUserNameUiState by viewModel.state.collectAsState()
    val userNameInput by viewModel.userNameState.collectAsState()

    // These are captured during composition because the LaunchedEffect block below runs outside
    // composition and cannot read CompositionLocals itself.
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Each text change is validated first, then the input and its error message are written to
    // userNameState, and only after that is state updated. This order means checkAreInputsValid
    // runs after the new input has been stored. The button click and the keyboard action both call
    // continueSetName.
    SetUserNameContent(
        setUserNameUiState = setUserNameUiState,
        onUserNameEntered = { input ->
            val errorMessage = viewModel.resourceProvider.validate(input)
            viewModel.userNameState.update { it.copy(input, errorMessage) }
            viewModel.state.update {
                it.copy(
                    areInputsValid = viewModel.checkAreInputsValid()
                )
            }
        },
        onContinueClick = { viewModel.continueSetName() },
        onImeKeyAction = { viewModel.continueSetName() },
        userNameInput = userNameInput
    )

    // The effect is keyed on screenEvent, so it restarts only when the event value changes.
    // Emitting an equal event again does not retrigger it, and a new event cancels a block that is
    // still running.
    LaunchedEffect(setUserNameUiState.screenEvent) {
        when (val event = setUserNameUiState.screenEvent) {
            is SetUserNameScreenEvent.Invalid -> {
                    val errorCode = event.errorCode
                    val errorMessage = event.errorMessage

                    context.showToast(
                        errorCode,
                        errorMessage
                    )

                    // This runs after showToast, so the event is reported as shown only once the
                    // user has been notified.
                    OnScreenEventsShown(viewModel)()
            }

            is SetUserNameScreenEvent.Valid -> {
                // Shows or hides the soft keyboard depending on the event
                if (event.valid) {
                    // When no keyboard controller is available, the call is skipped.
                    keyboardController?.show()

                } else {
                    keyboardController?.hide()
                }

                // The Valid branch also reports the event as shown, after changing the keyboard.
                // Any other value, null included, falls through to else and is not reported.
                OnScreenEventsShown(viewModel)()

            }

            else -> Unit
        }
    }
}

/**
 * Every value shown comes from the parameters, and every user action leaves through the callbacks.
 */
@Composable
fun SetUserNameContent(
    setUserNameUiState : SetUserNameUiState,
    onUserNameEntered : (String) -> Unit,
    onContinueClick : () -> Unit,
    onImeKeyAction: () -> Unit,
    userNameInput: InputField,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
    ) {
        // The 104 dp top padding places the heading well below the top edge. No bottom padding is
        // set here because TriviaScreen adds its own.
        ScrollableColumn(
            modifier = Modifier
                .background(LocalEveColors.current.background)
                .fillMaxSize()
                .padding(start = 24.dp, top = 104.dp, end = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TextLabel(
                text = stringResource(R.string.setting_username_heading),
                color = LocalEveColors.current.textPrimary,
            )
            Spacer(modifier = Modifier.height(32.dp))
            TextFieldBody(
                inputWrapper = userNameInput,
                onTextChanged = onUserNameEntered,
                hintText = R.string.set_username_placeholder,
                onImaAction = onImeKeyAction,
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                colors = TextFieldDefaults.textFieldColors(
                    textColor = LocalEveColors.current.textPrimary,
                    backgroundColor = LocalEveColors.current.getGrayF5F5F5(),
                    focusedIndicatorColor = LocalEveColors.current.accent,
                    unfocusedIndicatorColor = LocalEveColors.current.getGray828282(),
                    errorIndicatorColor = LocalEveColors.current.getRedF64670(),
                )
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.setting_username_information),
                modifier = Modifier.fillMaxWidth(),
                color = LocalEveColors.current.textPrimary,
                textAlign = TextAlign.Left,
                style = LocalTypography.current.caption,
            )
            // This spacer takes the column's leftover height, so the trivia text and button sit at
            // the bottom when the content is shorter than the screen.
            Spacer(modifier = Modifier.weight(1f))
            TriviaScreen(
                onContinueClick = onContinueClick,
                enabled = setUserNameUiState.areInputsValid
            )
        }
        // The loader is drawn after the column within the Box, so it appears on top of the content
        // while setUserNameProgress is true.
        if (setUserNameUiState.setUserNameProgress) {
            ProgressLoader()
        }
    }
}

/**
 * enabled is passed straight to PrimaryButton, so the button follows areInputsValid from the
 * caller.
 */
@Composable
fun TriviaScreen(
    onContinueClick: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    Column (
        modifier = modifier
            .fillMaxSize()
            .padding(top = 30.dp, bottom = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.setting_username_trivia),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, end = 24.dp),
            color = LocalEveColors.current.textPrimary,
            textAlign = TextAlign.Center,
            style = LocalTypography.current.body1Reg,
        )
        Spacer(modifier = Modifier.height(24.dp))
        PrimaryButton(
            text = stringResource(R.string.label_continue),
            onClick = onContinueClick,
            enabled = enabled
        )
    }
}
