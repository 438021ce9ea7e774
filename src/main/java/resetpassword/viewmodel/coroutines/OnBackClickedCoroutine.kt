/*
 * Asks the view model's navigator to go back by converting a new Screen.Back to a destination. It
 * changes no UI state first.
 */
package resetpassword.viewmodel.coroutines

import com.zalroria.coto.features.userprofile.resetpassword.presentation.viewmodel.PrivacyAndSettingPasswordViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

class OnBackClickedCoroutine(
    private val viewModel: PrivacyAndSettingPasswordViewModelImpl,
) {
    operator fun invoke() {
        viewModel.navigator.navigate(Screen.Back().toDestination())
    }
}
