/*
 * Renders a centered Google sign-on button that logs a registration-start event and then starts
 * the Google sign-in activity; the email from a successful result drives the login in the view
 * model. The screen watches the view model's uiState: isLoading overlays a loading animation, and
 * an Error screen event is shown as a toast and then passed back to the view model. Both the login
 * and the event reset run in the view model's own scope on its main dispatcher, so they keep
 * running even if this composable leaves the composition.
 */
package gmail.login.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import app.gmaillogin.GmailScreenEventsShownContinuation
import app.gmaillogin.LoginWithGmailContinuation
import app.general.extensions.showMessageToast
import app.invite.GoogleButton
import app.login.UiState2
import app.ui.animation.LoadingAnimation
import com.zalroria.coto.auth.gmaillogin.presentation.viewmodel.GmailViewModelImpl
import com.google.android.gms.common.api.ApiException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import signin.GoogleSignInContract
import world.eve.coto.R

@Composable
fun GoogleAuthScreen(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val gmailViewModel : GmailViewModelImpl = hiltViewModel()
    // collectAsState recomposes the screen on each new uiState, which re-evaluates the loading
    // overlay and the key of the LaunchedEffect below.
    val uiState by gmailViewModel.uiState.collectAsState()
    val coroutineScope = rememberCoroutineScope()

    //----------------------------- we build here our Authentication options ---------------------
    val authResultLauncher =
        rememberLauncherForActivityResult(contract = GoogleSignInContract()) { task ->
            try {
                // getResult throws ApiException when sign-in failed or was cancelled, which lands
                // in the catch below; a null task gives a null account and nothing happens.
                val gsa = task?.getResult(ApiException::class.java)
                if (gsa != null) {
                    coroutineScope.launch {
                        // An account with no email does nothing at all, so the loading flag is not
                        // raised either.
                        gsa.email?.let { email ->
                            gmailViewModel.uiState.update { current->
                                current.copy(isLoading = true)
                            }

                            // Launching in viewModelScope rather than the composition scope keeps
                            // the login alive across recomposition or navigation away from this
                            // screen.
                            with(gmailViewModel){
                                this.viewModelScope.launch(this.dispatcherProvider.main) {
                                    LoginWithGmailContinuation(gmailViewModel, email).invoke()
                                }
                            }
                        }
                    }
                }
            } catch (e: ApiException) {
                // Only ApiException is caught here, and it shows a generic message; isLoading is
                // never set on this path, so no spinner is left running.
                context.showMessageToast(R.string.something_went_wrong)
            }
        }

    //----------------------- catch our Screen Events ---------------------------------------------
    LaunchedEffect(uiState.screenEvent) {
        // Because the effect is keyed on screenEvent, it re-runs only when the event changes; the
        // same error instance staying in state is not toasted twice.
        val event = uiState.screenEvent
        if (event is UiState2.Error) {
            context.showMessageToast(event.code, event.message)
            //we reset the event
            with(gmailViewModel){
                this.viewModelScope.launch(this.dispatcherProvider.main) {
                    GmailScreenEventsShownContinuation(gmailViewModel).invoke()
                }

            }
        }
    }

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The tracking call runs before the launcher, so an attempt is logged even when the
            // sign-in is then cancelled.
            GoogleButton(text = stringResource(R.string.sign_on_with_gmail)) {
                // log event - ux: user starts registration
               gmailViewModel.tracker.track(
                    "registration_start",
                    mapOf("registration_method" to "gmail")
                )

                // launch the sign in flow
                authResultLauncher.launch(1)
            }
            Spacer(modifier = Modifier.height(24.dp))
        }

        // It is drawn after the Column inside the Box, so the animation sits centered on top of
        // the button.
        if (uiState.isLoading) {
            LoadingAnimation(modifier = Modifier.size(72.dp))
        }
    }
}
