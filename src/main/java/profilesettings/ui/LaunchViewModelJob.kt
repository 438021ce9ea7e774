/*
 * Starts the view model's deleteAccount() in a coroutine on its viewModelScope, using its main
 * dispatcher, whenever invoked.
 */
package profilesettings.ui

import com.zalroria.coto.features.userprofile.profilesettings.presentations.viewmodel.UserProfileSettingsViewModelImpl
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

internal class LaunchViewModelJob(private val viewModel: UserProfileSettingsViewModelImpl) : () -> Unit {
    override fun invoke() {
        // invoke returns at once without waiting for the deletion.
        viewModel.viewModelScope.launch(context = viewModel.dispatcherProvider.main) {
            viewModel.deleteAccount()
        }
    }
}
