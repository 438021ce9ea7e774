/*
 * Picks the screen that follows setting a username and sends it through the view model's
 * navigator. When the state's shouldShowPersonaliseScreen is set, the user goes to the personalise
 * landing. Otherwise they go straight to interest picking, with is_back_cta_shown passed as
 * "false".
 */
package setusername2

import app.navigation.NavigationDestination
import com.zalroria.coto.features.user.setusername.presentation.viewmodel.SetUserNameViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

class LaunchPersonalizeLanding(private val viewModel: SetUserNameViewModelImpl) {
    operator fun invoke() {
        val destination: NavigationDestination
        if (viewModel.state.value.shouldShowPersonaliseScreen) {
            destination = Screen.PersonalizeLanding().toDestination()
        } else {
            destination = Screen.PersonalizeInterest().toDestination(stringArgs = mapOf("is_back_cta_shown" to "false"))
        }
        viewModel.navigator.navigate(destination)
    }
}
