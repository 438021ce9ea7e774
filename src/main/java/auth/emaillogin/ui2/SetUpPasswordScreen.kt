/*
 * Builds the set-up-password screen in two layers: SetUpNewPasswordScreen binds a
 * SetUpPasswordViewModel, and setUpPasswordContent draws the form only from a
 * SetUpPasswordAuthUiState and callbacks. Each state the view model emits recomposes the content.
 * Text edits, continue, back, focus and IME actions flow back to the view model through those
 * callbacks. One-off screen events carried in the state (errors, keyboard toggles, focus moves)
 * are handled in a LaunchedEffect and reported back through onScreenEventsShown. A local flag set
 * by the terms click opens a bottom sheet with the terms link.
 */
package auth.emaillogin.ui2

import ui.theme.LocalEveColors
import android.app.Activity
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.footer.TermsAndContinueFooter
import com.zalroria.coto.auth.emailloginwithvalidation.presentation.viewmodel.SetUpPasswordViewModel
import com.zalroria.coto.auth.main.domain.models.AuthType
import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.EnterOTPViewModelImpl
import app.textfield.InputField as InputFieldState
import app.general.extensions.showToast
import app.login.UiState2 as ScreenEvent
import auth.emaillogin.ui.PasswordInputField as AnimatedColumnButton
import auth.emaillogin.ui.EmailInputField
import auth.emailvalidation.actions.ClearFocusLambda
import auth.emailvalidation.actions.PasswordImeLambda
import auth.emailvalidation.actions.ShowKeyboardLambda
import app.support.ScrollableColumn
import loading.LoadingOverlay
import texts.ErrorText
import app.ui.compose.TextBlock
import app.ui.compose.TextLabel
import ui.theme.EveColors
import app.toolbar.TopBar
import auth.uistate.SetUpPasswordAuthUiState
import app.webdialog.CustomBottomSheetDialog
import world.eve.coto.R

@Composable
fun SetUpNewPasswordScreen(viewmodel: SetUpPasswordViewModel = viewModel()) {
    // collectAsState subscribes to the view model's state flow, so every new state value
    // recomposes this function and the content below.
    val uiState by viewmodel.uiState.collectAsState()
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // remember keeps the flag across recompositions, so a click that sets it survives until the
    // check at the end of this function reads it.
    val showTermsSheet = remember { mutableStateOf(false) }

    // Callbacks are passed by position and must follow the parameter order. The back button hands
    // the press to the hosting activity's back handling.
    setUpPasswordContent(
        uiState,
        viewmodel::continueLogin,
        {
            // A fresh ClearFocusLambda is built and invoked on each terms click. The flag set next
            // is picked up on the following recomposition.
            ClearFocusLambda(viewmodel)()
            showTermsSheet.value = true
        },
        viewmodel::onPasswordEntered,
        viewmodel::onConfirmPasswordChanged,
        { (context as? Activity)?.onBackPressed() },
        { ShowKeyboardLambda(viewmodel)() },
        { PasswordImeLambda(viewmodel)() },
    )

    // Keying on screenEvent restarts the effect only when the event value changes. Handled
    // branches acknowledge the event to the view model. Any other event type is ignored and not
    // acknowledged.
    LaunchedEffect(uiState.screenEvent) {
        when (val event = uiState.screenEvent) {
            is ScreenEvent.Error -> {
                context.showToast(event.code, event.message)
                viewmodel.onScreenEventsShown()
            }

            is ScreenEvent.Checked -> {
                // A true flag shows the soft keyboard and a false flag hides it. With no keyboard
                // controller present, nothing happens, but the event is still acknowledged.
                if (event.enabled) {
                    keyboardController?.show()
                } else {
                    keyboardController?.hide()
                }
                viewmodel.onScreenEventsShown()
            }

            is ScreenEvent.Progress -> {
                // Moves focus one step in the event's direction, for example from the password
                // field to the confirm field.
                focusManager.moveFocus(event.direction)
                viewmodel.onScreenEventsShown()
            }

            else -> {}
        }
    }
    // The flag is reset right away, so the sheet is requested once per click
    if (showTermsSheet.value) {
        showTermsSheet.value = false
        // If the terms link is empty, no sheet is shown and the click is dropped.
        uiState.termsAndConditionUrl.takeIf { it.isNotEmpty() }?.let { termsUrl ->
            CustomBottomSheetDialog(
                url = termsUrl
            )
        }
    }
}

/**
 * Holds no screen state of its own besides a remembered focus requester. Everything shown comes
 * from the state object, and every user action leaves through the callbacks.
 */
@Composable
fun setUpPasswordContent(
    setUpPasswordAuthUiState: SetUpPasswordAuthUiState,
    onContinueClick: () -> Unit,
    termsConditionClick: () -> Unit,
    onPasswordEntered: (String) -> Unit,
    onConfirmPasswordEntered: (String) -> Unit,
    onBackButtonClick: () -> Unit,
    onPasswordClicked: () -> Unit,
    passwordImeClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier.fillMaxSize().background(LocalEveColors.current.background)) {
        TopBar(showBackButton = true, onBackClick = onBackButtonClick)

        // weight(1f) gives the scrollable form all the height left under the top bar.
        ScrollableColumn(
            Modifier.fillMaxWidth().padding(horizontal = 24.dp).weight(1f)
        ) {
            Spacer(Modifier.height(40.dp))
            TextBlock(
                text = stringResource(R.string.subtitle_signup_with_email),
                color = LocalEveColors.current.getGray585858(),
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )

            // The same remembered requester is attached to the password field.
            // LaunchedEffect(Unit) runs once on first composition, so the password field gets
            // focus when the screen opens.
            val focusRequester = remember { FocusRequester() }
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }

            Spacer(Modifier.height(40.dp))

            TextLabel(stringResource(R.string.email))

            Spacer(Modifier.height(8.dp))

            // This field shows the email the code was sent to. Its callbacks do nothing,
            // so edits never reach a view model.
            EmailInputField(
                InputFieldState(setUpPasswordAuthUiState.email),
                {},
                {},
            )

            Spacer(Modifier.height(8.dp))

            Column {
                // The fourth argument is a no-op. The error flag is true whenever the password
                // state carries an error.
                AnimatedColumnButton(
                    setUpPasswordAuthUiState.password,
                    R.string.set_password_placeholder,
                    onPasswordEntered,
                    {},
                    setUpPasswordAuthUiState.password.error != null,
                    stringResource(R.string.password),
                    passwordImeClick,
                    Modifier.focusRequester(focusRequester).onFocusChanged {
                        // Runs on every focus gain, including the automatic one on first
                        // composition. In SetUpNewPasswordScreen this callback runs
                        // ShowKeyboardLambda.
                        if (it.isFocused) onPasswordClicked()
                    },
                )
                if (setUpPasswordAuthUiState.password.text.isEmpty() &&
                    setUpPasswordAuthUiState.password.error == null
                ) {
                    ErrorText(stringResource(R.string.password_error), LocalEveColors.current.getRedF64670())
                    Spacer(Modifier.height(8.dp))
                }
            }

            // The confirm field shares passwordImeClick with the password field and has no focus
            // requester, so it is never focused on its own at start.
            AnimatedColumnButton(
                setUpPasswordAuthUiState.confirmPassword,
                R.string.confirm_password_placeholder,
                onConfirmPasswordEntered,
                {},
                setUpPasswordAuthUiState.confirmPassword.error != null,
                stringResource(R.string.confirm_password),
                passwordImeClick,
            )

            Spacer(Modifier.weight(1f))

            // The footer's button is enabled only while areInputsValid is true. AuthType.SIGN_UP
            // picks the sign-up terms message, and every other auth type gets the sign-in message.
            TermsAndContinueFooter(
                termsConditionClick,
                onContinueClick = onContinueClick,
                buttonText = R.string.button_set_up_password,
                showTerms = true,
                enabled = setUpPasswordAuthUiState.areInputsValid,
                termsMessage = if (setUpPasswordAuthUiState.authType == AuthType.SIGN_UP) {
                    R.string.terms_condition_message_sign_up
                } else {
                    R.string.terms_condition_message_sign_in
                },
                termsLinkText = R.string.terms_and_condition,
            )
        }
        // Added as the last child of the outer column, and only while isLoading is true.
        if (setUpPasswordAuthUiState.isLoading) {
            LoadingOverlay()
        }
    }
}
