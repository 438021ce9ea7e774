package app.auth.landing

import androidx.collection.c_2
import com.zalroria.coto.auth.authlanding.presentation.viewmodel.AuthLandingViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.launch
import ui.ViewHelpers
import androidx.lifecycle.viewModelScope
import app.nav.config.navigate

/**
 * Email click handler. Passes the current auth type name as auth_type to either destination.
 */
class EmailSignUpRef(private val viewModel: AuthLandingViewModelImpl) : () -> Unit
{
    override fun invoke() {
        viewModel.trackRegistrationStart(2)
        // registrationStarted is read when the coroutine runs. True opens
        // EmailLoginWithAuthentication; false, including after a failed config fetch, opens
        // EmailLogin.
        ViewHelpers.viewModelScope(viewModel).launch(viewModel.dispatcherProvider.main) {
            // Last argument is the default-parameter mask of the destination builder.
            viewModel.navigator.navigate(
                if (viewModel.registrationStarted) c_2.m(
                    Screen.EmailLoginWithAuthentication(),
                    mapOf("auth_type" to viewModel.authType.value.name), null, 12
                )
                else c_2.m(Screen.EmailLogin(), mapOf("auth_type" to viewModel.authType.value.name), null, 12)
            )
        }
    }
}
