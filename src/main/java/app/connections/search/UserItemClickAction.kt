/*
 * Handles a tap on a platform user's row. It logs the user's id and starts PlatformUserClickedJob
 * with the view model and that id in a coroutine on the view model's main dispatcher.
 */
package app.connections.search

import app.connections2.PlatformUserClickedJob
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSearchViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import timber.log.Timber

internal class UserItemClickAction(
    private val viewModel: ConnectionsSearchViewModel,
    private val user: User,
) : () -> Unit {
    override fun invoke() {
        Timber.i("User ${user.id} item was clicked")
        // The job is launched rather than awaited, so the tap handler returns at once.
        viewModel.viewModelScope.launch(viewModel.dispatchers.main) {
            PlatformUserClickedJob(
                viewModel,
                user.id,
            )
        }
    }
}
