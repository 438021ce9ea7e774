/*
 * Shows the forgot-password form and connects it to ForgotPasswordViewModelImpl. The screen
 * collects the view model's state, passes the current value to the stateless
 * ForgotPasswordContent, and sends email edits, the IME action, and back and continue clicks to
 * the view model. One-shot events carried in the state's screenEvent are handled in a
 * LaunchedEffect. An error becomes a toast, and Checked shows or hides the soft keyboard. Each
 * handled event is passed to onScreenEventsShown.
 */
package forgotpassword.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.general.extensions.ContextExtensions.showToast
import app.invite.ShareButton
import app.login.UiState2
import app.ui.compose.TextLabel
import app.ui.compose.TogglePanelText
import app.toolbar.TopBar
import ui.theme.EveColors
import auth.emaillogin.ui.EmailInputField
import com.zalroria.coto.auth.forgotpassword.presentation.models.ForgotPasswordUiState
import com.zalroria.coto.auth.forgotpassword.presentation.viewmodels.ForgotPasswordViewModelImpl
import keyverify.backgroundWithDefaultShape
import loading.LoadingIndicator
import world.eve.coto.R

@Composable
internal fun ForgotPasswordScreen(
    viewModel: ForgotPasswordViewModelImpl = viewModel()
) {
    // Collecting as State makes every new state value recompose this screen.
    val uiState = viewModel.state.collectAsState()
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // The content gets only the state value and callbacks, so it holds no reference to the view
    // model.
    ForgotPasswordContent(
        onEmailEntered = { email ->
            viewModel.onEmailEntered(email = email)
        }, onBackClick = {
            viewModel.onBackButtonClick()
        }, onContinueClick = {
            viewModel.onContinueButtonClick()
        },
        uiState = uiState.value,
        onEmailFieldImeClick = {
            viewModel.onEmailFieldImeClick()
        })

    // Keyed on screenEvent, the effect runs again only when the event value changes, so an equal
    // event emitted twice in a row is not handled twice.
    LaunchedEffect(key1 = uiState.value.screenEvent) {
        when (uiState.value.screenEvent) {
            is UiState2.Error -> {
                // An explicit cast is needed because uiState.value is a fresh property read, which
                // Kotlin cannot smart-cast from the when check.
                val errorState = (uiState.value.screenEvent as UiState2.Error)
                context.showToast(
                    messageRes = errorState.code,
                    message = errorState.message
                )
                // Acknowledging the event after the toast lets the view model know it has been
                // consumed.
                viewModel.onScreenEventsShown(errorState)
            }

            is UiState2.Checked -> {
                val successState = (uiState.value.screenEvent as UiState2.Checked)
                // enabled true opens the keyboard and false closes it. The controller can be null,
                // and then neither call does anything.
                if (successState.enabled) {
                    keyboardController?.show()
                } else {
                    keyboardController?.hide()
                }
                viewModel.onScreenEventsShown(successState)
            }

            else -> {
                // Do nothing
            }
        }
    }
}

@Composable
fun ForgotPasswordContent(
    onEmailEntered: (String) -> Unit,
    onBackClick: () -> Unit,
    onContinueClick: () -> Unit,
    uiState: ForgotPasswordUiState,
    onEmailFieldImeClick: () -> Unit
) {
    // The colour scheme comes from a composition local, so it follows whichever scheme is provided
    // above this composable.
    val delphinium = EveColors.defaultScheme.current

    Column(modifier = Modifier
        .fillMaxSize()
        .backgroundWithDefaultShape(delphinium.getNeutralF5F5F5())
    ) {
        TopBar(showBackButton = true, onBackClick = onBackClick)

        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)) {
            Spacer(modifier = Modifier.height(40.dp))

            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TextLabel(
                    color = delphinium.getGray585858(),
                    text = stringResource(R.string.forgot_password_title)
                )
                Spacer(modifier = Modifier.height(40.dp))
            }

            TogglePanelText(
                text = stringResource(R.string.forgot_password_edit_title),
                selected = false
            )
            Spacer(modifier = Modifier.height(8.dp))

            // The field is controlled: it shows uiState.emailId, so typed text appears only after
            // onEmailEntered updates the state.
            EmailInputField(
                enterEmail = uiState.emailId,
                onEmailEntered = onEmailEntered,
                emailImeAction = onEmailFieldImeClick,
                enabled = true
            )

            // Keeps the continue button at the bottom of the screen
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 24.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This gives at least 24dp between the email field and the button when space is
                // tight.
                Spacer(modifier = Modifier.padding(top = 24.dp))

                // Continue stays disabled until the state reports areInputsValid.
                ShareButton(
                    text = stringResource(R.string.label_continue),
                    onClick = onContinueClick,
                    enabled = uiState.areInputsValid
                )
            }
        }

        // The indicator is drawn only while isLoading is true, as the last child of the outer
        // column.
        if (uiState.isLoading) {
            LoadingIndicator()
        }
    }
}
