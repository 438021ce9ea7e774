/*
 * When invoked, starts the view model's logout() on its main dispatcher and then sets the given
 * state flag to false.
 */
package profilesettings.ui

import androidx.compose.runtime.MutableState
import com.zalroria.coto.features.userprofile.profilesettings.presentations.viewmodel.UserProfileSettingsViewModelImpl
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

internal class SetFlagFalseAfterLaunch(
    private val viewModel: UserProfileSettingsViewModelImpl,
    private val flag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch(context = viewModel.dispatcherProvider.main) {
            viewModel.logout()
        }
        // Runs as soon as launch returns, so the flag is cleared without waiting for logout() to
        // finish.
        flag.value = false
    }
}
