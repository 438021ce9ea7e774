/*
 * Navigates back through the view model's navigator, called directly, without launching a
 * coroutine or recording a registration start.
 */
package app.auth.landing

import com.zalroria.coto.auth.authlanding.presentation.viewmodel.AuthLandingViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

internal class BackClickCoroutine(private val viewModel: AuthLandingViewModelImpl)
{
    fun invoke() {
        viewModel.navigator.navigate(Screen.Back().toDestination())
    }
}
