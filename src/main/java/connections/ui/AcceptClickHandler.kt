/*
 * Handles an accept click on a received connection: it logs the click, records an accept tracking
 * event under the user's alias id, starts a refresh, then runs the accept action for the user's id
 * on the main dispatcher in the view model's scope.
 */
package connections.ui

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabReceivedViewModel
import app.actions.ResponseAction
import app.connections2.AcceptConnectionAction
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * - This method is executed when accept was clicked.
 */

internal class AcceptClickHandler(
    private val viewModel: ConnectionsTabReceivedViewModel,
    private val user: User
) : (String, String, Int) -> Unit {

    /**
     * The three call arguments go unused; both ids come from the user given at construction.
     */
    override fun invoke(userId: String, s: String, kpi: Int) {
        val id = user.id
        val aliasId = user.aliasId
        Timber.i("Accept was clicked")
        viewModel.trackConnectAction(action = ResponseAction.ACCEPT, userId = aliasId)
        viewModel.launchRefresh(true)
        viewModel.viewModelScope.launch(viewModel.dispatchers.main) {
            AcceptConnectionAction(viewModel, id)()
        }
    }
}
