/*
 * Starts a notification-list fetch in the view model's coroutine scope, but only while the load
 * state is Loading; in any other state the call does nothing.
 */
package app.inappnotification.handlers

import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.inappnotification.actions.GetNotificationListContinuation
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import kotlinx.coroutines.launch
import result.ScreenOutcome

class ViewModelRefreshAction(
    private val viewModel: InAppNotificationListViewModel,
    private val loadState: State<ScreenOutcome>
) : Function0<Unit> {
    override fun invoke() {
        // The state is read at the moment of each call, so repeated calls during Loading each
        // launch another coroutine.
        if (loadState.value is ScreenOutcome.Loading) {
            // The coroutine runs on the main dispatcher from dispatcherProvider and is cancelled
            // together with the view model's scope.
            viewModel.viewModelScope.launch(
                viewModel.dispatcherProvider.main,
                block = GetNotificationListContinuation(viewModel)
            )
        }
    }
}
