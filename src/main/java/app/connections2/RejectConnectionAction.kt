/*
 * Declines a received connection request through the decline repository. On success it removes
 * that user from the current received pages. A refresh is launched whether or not the decline
 * worked.
 */
package app.connections2

import androidx.paging.filter
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabReceivedViewModel
import app.core.result.Result2
import timber.log.Timber

class RejectConnectionAction(
    private val viewModel: ConnectionsTabReceivedViewModel,
    private val userId: String
) {
    /**
     * rejects a connection with a user
     */
    suspend operator fun invoke() {
        val res = viewModel.declineRepository.fetch(userId)
        val success = when(res){
            is Result2.Success -> res.value.success
            is Result2.Failure -> {
                Timber.w(res.error)
                false
            }
        }

        // Unlike acceptance, a successful rejection does not set isRefreshRequired on the received
        // state.
        if (success) {
            Timber.i("User connection request rejected")
            viewModel.receivedPages.value =
                viewModel.receivedPages.value.filter {
                    it.id != userId
                }
        } else Timber.i("Rejection failed")

        viewModel.launchRefresh(false)
    }
}
