/*
 * Serves as the dismiss handler for a contact suggestion. It starts ContactDismissJob with the
 * view model and the user's id in a coroutine on the view model's main dispatcher.
 */
package app.connections.search

import app.connections2.ContactDismissJob
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSearchViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class InviteContactAction(
    private val viewModel: ConnectionsSearchViewModel,
    private val user: User,
) : () -> Unit {
    override fun invoke() {
        // The launched Job is not kept, so it can only be cancelled through the view model's
        // scope.
        viewModel.viewModelScope.launch(viewModel.dispatchers.main) {
            ContactDismissJob(
                viewModel,
                user.id,
            )
        }
    }
}
