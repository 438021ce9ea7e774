package app.auth.landing

import androidx.collection.c_2
import com.zalroria.coto.auth.authlanding.presentation.viewmodel.AuthLandingViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.launch
import ui.ViewHelpers
import androidx.lifecycle.viewModelScope
import app.nav.config.navigate

/**
 * Mobile login click handler. Passes the current auth type name as auth_type.
 */
class MobileLoginRef(private val viewModel: AuthLandingViewModelImpl) : () -> Unit
{
    override fun invoke() {
        // Tracking runs synchronously at click time, before the navigation coroutine is launched.
        viewModel.trackRegistrationStart(1)
        ViewHelpers.viewModelScope(viewModel).launch(viewModel.dispatcherProvider.main) {
            // Last argument is the default-parameter mask of the destination builder.
            viewModel.navigator.navigate(
                c_2.m(Screen.MobileLogin(), mapOf("auth_type" to viewModel.authType.value.name), null, 12)
            )
        }
    }
}
