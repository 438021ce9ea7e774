/*
 * Converts a fresh Screen.ForgotPassword to a destination and hands it to the view model's
 * navigator. It runs synchronously and changes no UI state.
 */
package resetpassword.viewmodel.coroutines

import com.zalroria.coto.features.userprofile.resetpassword.presentation.viewmodel.PrivacyAndSettingPasswordViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

class OnForgotPasswordClickedCoroutine(
    private val viewModel: PrivacyAndSettingPasswordViewModelImpl,
) {
    operator fun invoke() {
        // Navigate to forgot password screen using the navigator
        viewModel.navigator.navigate(Screen.ForgotPassword().toDestination())
    }
}
