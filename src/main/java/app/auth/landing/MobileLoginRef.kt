/*
 * Click handler for mobile login: it records a registration start with code 1, then, on the view
 * model's main dispatcher, navigates to the mobile login screen with auth_type set to the current
 * auth type's name.
 */
package app.auth.landing

import com.zalroria.coto.auth.authlanding.presentation.viewmodel.AuthLandingViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import navigation.toDestination

class MobileLoginRef(private val viewModel: AuthLandingViewModelImpl) : () -> Unit
{
    override fun invoke() {
        viewModel.trackRegistrationStart(1)
        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
            viewModel.navigator.navigate(
                Screen.MobileLogin().toDestination(mapOf("auth_type" to viewModel.authType.value.name))
            )
        }
    }
}
