/*
 * Runs one connection action for a user from the search screen. The action picks which view model
 * member is fetched, the result decides whether the search is rerun, and the loading flag is
 * cleared in every case.
 */
package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSearchViewModel
import app.contacts4.ConnectionAction
import app.core.result.Result2
import timber.log.Timber

class ConnectionButtonClickAction(
    private val action: ConnectionAction,
    private val viewModel: ConnectionsSearchViewModel,
    private val userId: String,
) {
    suspend fun run() {
        // The when is exhaustive over ConnectionAction, so a new action value needs its own branch
        // here.
        val result =
            when (action) {
                ConnectionAction.CONNECT -> viewModel.analyticsTracker.fetch(userId)
                ConnectionAction.DISCONNECT -> viewModel.searchPolicy.fetch(userId)
                ConnectionAction.ACCEPT -> viewModel.sharePolicy.fetch(userId)
                ConnectionAction.REJECT -> viewModel.linkState.fetch(userId)
                ConnectionAction.WITHDRAW -> viewModel.shareState.fetch(userId)
            }
        when (result) {
            is Result2.Success -> {
                // A Success can still report success = false; then only a warning is logged and
                // the search is not rerun.
                if (result.value.success) {
                    Timber.i("Operation ${action.name} successful")
                    viewModel.rerunSearchAfterDelay()
                } else {
                    Timber.w("There was a problem in performing ${action.name}")
                }
            }
            is Result2.Failure -> Timber.w(result.error)
        }
        viewModel.setLoading(false)
    }
}
