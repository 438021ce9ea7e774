/*
 * Accepts a received connection request through the view model's accept repository. On success it
 * marks the received tab as needing a refresh and drops that user from the current received pages.
 * A refresh is launched whether or not the accept worked.
 */
package app.connections2

import androidx.paging.filter
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabReceivedViewModel
import kotlinx.coroutines.flow.update
import app.core.result.Result2
import timber.log.Timber

class AcceptConnectionAction(private val viewModel: ConnectionsTabReceivedViewModel, private val userId: String) {
    /**
     * accepts a connection with a user
     */
    suspend operator fun invoke(){
        val res = viewModel.acceptRepository.fetch(userId)

        // A Failure result is logged and then handled the same as a Success whose success flag is
        // false.
        val success = when(res){
            is Result2.Success -> res.value.success
            is Result2.Failure -> {
                Timber.w(res.error)
                false
            }
        }

        if (success) {
            Timber.i("User connection request accepted")

            viewModel.receivedState.update { it.copy(isRefreshRequired = true) }
            viewModel.receivedPages.value =
                viewModel.receivedPages.value.filter {
                    it.id != userId
                }
        } else Timber.i("Acceptance failed")

        viewModel.launchRefresh(false)
    }
}
