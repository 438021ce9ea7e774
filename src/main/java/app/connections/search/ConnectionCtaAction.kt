/*
 * Handles a tap on a user's connection button. It logs the tap, turns on the view model's loading
 * flag, then runs a ConnectionButtonClickAction for the chosen action type and the user's id. That
 * work runs in a coroutine on the view model's main dispatcher.
 */
package app.connections.search

import androidx.lifecycle.viewModelScope
import app.connections2.ConnectionButtonClickAction
import app.contacts4.ConnectionAction
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSearchViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

internal class ConnectionCtaAction(
    private val viewModel: ConnectionsSearchViewModel,
    private val user: User,
) : (ConnectionAction) -> Unit {
    override fun invoke(type: ConnectionAction) {
        Timber.i("Connection CTA of a user called")
        // Loading is turned on before the launch, so it is already on when the coroutine starts;
        // nothing in this class turns it off.
        viewModel.setLoading(true)
        viewModel.viewModelScope.launch(viewModel.dispatchers.main) {
            ConnectionButtonClickAction(
                type,
                viewModel,
                user.id,
            ).run()
        }
    }
}
