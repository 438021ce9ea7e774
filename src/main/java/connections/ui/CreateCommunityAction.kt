/*
 * Handles the create-community click: it logs, records a create_community tracking event with
 * screen_name connection, and only then launches a coroutine on the view model's main dispatcher
 * that builds CreateCommunityJob.
 */
package connections.ui

import androidx.lifecycle.viewModelScope
import app.connections2.CreateCommunityJob
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

class CreateCommunityAction(private val viewModel: ConnectionsViewModel) : () -> Unit {
    override fun invoke() {
        Timber.tag("onTopBarCreateCommunity").i("Navigating to CommunityConnections")
        viewModel.tracker.track("create_community", mapOf(Pair("screen_name", "connection")))
        viewModel.viewModelScope.launch(viewModel.dispatchers.main, block = { CreateCommunityJob(viewModel) })
    }
}
