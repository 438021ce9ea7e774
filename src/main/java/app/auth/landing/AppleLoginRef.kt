/*
 * Click handler for the Apple sign-in entry: it records a registration start with code 4, then
 * navigates to the Apple login screen on the view model's main dispatcher.
 */
package app.auth.landing

import com.zalroria.coto.auth.authlanding.presentation.viewmodel.AuthLandingViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import navigation.toDestination

class AppleLoginRef(private val viewModel: AuthLandingViewModelImpl) : () -> Unit
{
    override fun invoke() {
        viewModel.trackRegistrationStart(4)
        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
            viewModel.navigator.navigate(Screen.AppleLogin().toDestination())
        }
    }
}
