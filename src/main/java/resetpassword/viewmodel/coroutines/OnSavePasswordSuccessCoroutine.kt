/*
 * Leaves the screen through the view model's navigator with a Screen.Back destination, the same
 * navigation that OnBackClickedCoroutine performs.
 */
package resetpassword.viewmodel.coroutines

import com.zalroria.coto.features.userprofile.resetpassword.presentation.viewmodel.PrivacyAndSettingPasswordViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

class OnSavePasswordSuccessCoroutine(
    private val viewModel: PrivacyAndSettingPasswordViewModelImpl,
) {
    operator fun invoke() {
        viewModel.navigator.navigate(Screen.Back().toDestination())
    }
}
