/*
 * Starts connecting the chosen users. With nothing selected it returns at once. Otherwise it
 * launches a coroutine on the view model's main dispatcher that runs the bulk connect if every
 * user is selected, or the selected-users connect if not.
 */
package app.contacts.ui

import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import valnerio.tasks.connectBulkUsers
import valnerio.tasks.connectSelectedUsers
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import timber.log.Timber

class ConnectUsersReference(private val receiver: RecommendationConnectionViewModelImpl) : () -> Unit {
    override fun invoke() {
        val viewModel = receiver
        Timber.i("connectUsers")
        if (viewModel.state.value.selectedUserIds.size == 0) return
        val dispatcherProvider = viewModel.dispatcherProvider
        // The branch is picked from the state as read here, before the coroutine starts.
        if (viewModel.state.value.areAllUsersSelected()) {
            Timber.i("connect bulk users")
            viewModel.viewModelScope.launch(dispatcherProvider.main) {
                viewModel.connectBulkUsers()
            }
        } else {
            Timber.i("connectSelectedUsers")
            viewModel.viewModelScope.launch(dispatcherProvider.main) {
                viewModel.connectSelectedUsers(false)
            }
        }
    }
}
