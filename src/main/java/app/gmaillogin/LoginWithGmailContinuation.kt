/*
 * Runs a Gmail login request for one email on the repository's I/O context, then updates the Gmail
 * view model by outcome. A success is tracked and navigates on, clearing the back stack when the
 * user already exists. A failure is tracked and shows an error screen event. Both branches reset
 * the loading flag.
 */
package app.gmaillogin

import androidx.lifecycle.viewModelScope

import app.auth.AuthNetworkRepositoryImpl
import app.auth.LoginWithGmailContinuation as LoginWithGmailNetworkContinuation
import app.core.result.Result2
import app.login.UiState2

import com.zalroria.coto.auth.gmaillogin.presentation.viewmodel.GmailViewModelImpl
import com.zalroria.coto.auth.main.domain.models.Login

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

import world.eve.coto.R

class LoginWithGmailContinuation(
    private val viewModel: GmailViewModelImpl,
    private val email: String,
) {
    suspend operator fun invoke() {
        when (val result = run {
                // The cast throws if configSource is not an AuthNetworkRepositoryImpl, and a null
                // authRepository fails here too, since null cannot be cast to a non-null type.
                val repository = viewModel.authRepository?.configSource as AuthNetworkRepositoryImpl
                withContext(repository.dispatcherProvider.io) {
                    LoginWithGmailNetworkContinuation(repository, email).invoke()
                }
            }) {
            is Result2.Success -> {
                val model: Login = result.value
                viewModel.run {
                    tracker.track("gmail", mapOf("is_authenticated" to true))
                    navigateToLogin(
                        scope = viewModelScope,
                        shouldClearBackStack = model.isUserExist,
                        showNextButton = false
                    ) {
                        uiState.update {
                            it.copy(isLoading = false)
                        }
                    }
                }
                Unit
            }

            is Result2.Failure -> {
                viewModel.run {
                    tracker.track("gmail", mapOf("is_authenticated" to false))
                    uiState.update {
                        it.copy(isLoading = false, screenEvent = UiState2.Error(R.string.gmail_login_failure))
                    }
                }
                Unit
            }
        }
    }
}
