/*
 * Loads the auth landing page and publishes its state: it shows Loading, fetches the two URLs and
 * the login methods one after another, then sets Content or Error. Content wires the mobile, email
 * and Apple handlers to the same view model. Error wires a new RetryRef, so retrying runs this
 * whole path again.
 */
package app.auth.landing

import app.core.result.Result
import app.core.result.Result2
import com.zalroria.coto.auth.authlanding.presentation.viewmodel.AuthLandingViewModelImpl
import com.zalroria.coto.auth.authlanding.presentation.viewmodel.models.AuthLandingDetails
import com.zalroria.coto.auth.authlanding.presentation.viewmodel.models.AuthLandingUiState
import kotlinx.coroutines.launch
import timber.log.Timber
import androidx.lifecycle.viewModelScope

class RetryRef(private val viewModel: AuthLandingViewModelImpl) : () -> Unit
{
    override fun invoke() {
        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
            // Set before any fetch so the screen shows loading while the suspending calls below
            // run.
            viewModel.uiState.value = AuthLandingUiState.Loading

            val mobileLogin = viewModel.fetchConditionsUrl()
            val emailLogin = viewModel.fetchPrivacyUrls()
            val authTypes = viewModel.loginMethods.invoke()

            // Only the login-methods result picks the state; the two URLs are passed on as
            // returned.
            viewModel.uiState.value = when (authTypes) {
                is Result2.Success -> {
                    Timber.i("onSuccess: ${authTypes.value}")
                    AuthLandingUiState.Content(
                        components = AuthLandingDetails(
                            pageTitle = "",
                            authType = viewModel.authType.value,
                            loginMethods = authTypes.value,
                            launchLoginWithMobile = MobileLoginRef(viewModel),
                            launchLoginWithEmail = EmailSignUpRef(viewModel),
                            termsAndConditionUrl = mobileLogin,
                            privacyPolicyUrl = emailLogin,
                            launchLoginWithApple = AppleLoginRef(viewModel),
                        )
                    )
                }
                is Result2.Failure -> {
                    Timber.w("onFailure: ${authTypes.error.message}")
                    AuthLandingUiState.Error(RetryRef(viewModel))
                }
            }

            // This runs after the state is published, so the handlers built above read the flag
            // only when clicked; a null config value and a failure both give false.
            viewModel.registrationStarted = when (val result = viewModel.configProvider.invoke()) {
                is Result.Success -> result.value ?: false
                is Result.Failure -> false
            }
        }
    }
}
