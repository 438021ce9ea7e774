/*
 * Click handler for a user row. Each invocation logs the click, then launches a coroutine on the
 * view model's scope using its main dispatcher. That coroutine builds and runs OnUserClickedAction
 * for the user given at construction.
 */
package connections.ui

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabConnectedViewModel
import kotlinx.coroutines.launch
import timber.log.Timber
import app.connections2.OnUserClickedAction

class UserClickAction(private val viewModel: ConnectionsTabConnectedViewModel, private val user: User)
    : (String) -> Unit {
    override fun invoke(userId: String) {
        viewModel.apply {
                Timber.i("User was clicked")
                // Launched in viewModelScope, so the work is cancelled when the view model is
                // cleared.
                viewModel.viewModelScope
                    .launch(dispatchers.main) {
                        OnUserClickedAction(
                            viewModel,
                            user
                        )()

                    }

        }
    }
}
