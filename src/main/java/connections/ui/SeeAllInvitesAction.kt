/*
 * Handles the see-all tap for the invite section: it logs the tap, notifies the view model
 * directly, then starts a follow-up coroutine on the main dispatcher in the view model's scope.
 */
package connections.ui

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel
import app.connections2.SeeAllInvitesCoroutine
import kotlinx.coroutines.launch
import timber.log.Timber

class SeeAllInvitesAction(
    private val viewModel: ConnectionsTabAllViewModel,
) : () -> Unit {
    override fun invoke() {
        Timber.i("See all of 'Invite to coto' clicked")
            viewModel.onSeeAllClicked(2)
            viewModel.viewModelScope.launch(
                viewModel.dispatchers.main
            ) { SeeAllInvitesCoroutine(viewModel)() }
        }
    }
