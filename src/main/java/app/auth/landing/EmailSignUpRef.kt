/*
 * Click handler for email sign-up: it records a registration start with code 2, then navigates on
 * the main dispatcher, passing the current auth type name as auth_type.
 */
package app.auth.landing

import com.zalroria.coto.auth.authlanding.presentation.viewmodel.AuthLandingViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import navigation.toDestination

class EmailSignUpRef(private val viewModel: AuthLandingViewModelImpl) : () -> Unit
{
    override fun invoke() {
        viewModel.trackRegistrationStart(2)
        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
            // The target screen depends on registrationStarted as read at click time, so a value
            // set after this handler was built still applies.
            viewModel.navigator.navigate(
                if (viewModel.registrationStarted) Screen.EmailLoginWithAuthentication().toDestination(mapOf("auth_type" to viewModel.authType.value.name))
                else Screen.EmailLogin().toDestination(mapOf("auth_type" to viewModel.authType.value.name))
            )
        }
    }
}
