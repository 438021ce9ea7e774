/*
 * Withdraws a sent connection request. On success it flags the sent state for refresh and removes
 * the user from the cached sent pages; otherwise it only logs. The loading flag is then cleared on
 * the main dispatcher.
 */
package app.connections2

import androidx.lifecycle.viewModelScope
import androidx.paging.filter
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabSentViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.core.result.Result2
import timber.log.Timber

class WithdrawConnectionAction(
    private val viewModel: ConnectionsTabSentViewModel,
    private val connectionId: String,
) {
    suspend fun run() {
        // A Failure and a Success reporting success = false both count as a failed withdraw.
        val success =
            when (val result = viewModel.sentRepository.fetch(connectionId)) {
                is Result2.Success -> result.value.success
                is Result2.Failure -> {
                    Timber.w(result.error)
                    false
                }
            }
        if (success) {
            Timber.i("User withdrawn")
            viewModel.sentState.update { state ->
                state.copy(isRefreshRequired = true)
            }
            // Drop the withdrawn user from the sent list
            viewModel.sentPages.value =
                viewModel.sentPages.value.filter { user -> user.id != connectionId }
        } else {
            Timber.w("Withdraw failed")
        }
        // launch returns at once, so the loading reset runs later on the main dispatcher and run
        // does not wait for it.
        viewModel.viewModelScope.launch(viewModel.dispatchers.main) {
            SentLoadingUpdater(viewModel, false).run()
        }
    }
}
