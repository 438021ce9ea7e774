/*
 * Watches the user event bus. On UserUnfollow it starts logout on the main dispatcher, and after
 * any event other than UserBlock it emits UserBlock.
 */
package app.viewmodel.coroutines

import androidx.lifecycle.viewModelScope
import app.event.UserEvent
import com.zalroria.coto.view.viewmodel.MainActivityViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

internal suspend fun observeEventbusLogoutCoroutine(viewModel: MainActivityViewModel) {
    viewModel.userEventBus.flow.collectLatest {
        if (it is UserEvent.UserUnfollow) {
            Timber.i("logout user")
            // A separate launch in the view model scope lets the logout go on even if
            // collectLatest cancels this block for a newer event.
            viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
                logoutUserCoroutine(viewModel)
            }
        }

        // Skipping UserBlock keeps this collector's own emission from starting another emit.
        if (it != UserEvent.UserBlock) {
            viewModel.userEventBus.emit(UserEvent.UserBlock)
        }
    }
}
