/*
 * Starts the view model's historySettingClick() in a coroutine on its viewModelScope with the main
 * dispatcher each time it is invoked.
 */
package profilesettings.ui

import com.zalroria.coto.features.userprofile.profilesettings.presentations.viewmodel.UserProfileSettingsViewModelImpl
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

internal class OnHistorySettingClickedRef(private val viewModel: UserProfileSettingsViewModelImpl) : () -> Unit {
    override fun invoke() {
        // invoke returns without waiting for the coroutine.
        viewModel.viewModelScope.launch(context = viewModel.dispatcherProvider.main) {
            viewModel.historySettingClick()
        }
    }
}
