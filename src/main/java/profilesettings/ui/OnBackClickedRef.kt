/*
 * Starts the view model's navigateBack() in a coroutine on its viewModelScope, using its main
 * dispatcher, whenever invoked.
 */
package profilesettings.ui

import com.zalroria.coto.features.userprofile.profilesettings.presentations.viewmodel.UserProfileSettingsViewModelImpl
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

internal class OnBackClickedRef(private val viewModel: UserProfileSettingsViewModelImpl) : () -> Unit {
    override fun invoke() {
        // invoke returns before navigateBack() runs to completion.
        viewModel.viewModelScope.launch(context = viewModel.dispatcherProvider.main) {
            viewModel.navigateBack()
        }
    }
}
