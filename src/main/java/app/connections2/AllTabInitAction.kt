/*
 * Initialising the all-connections tab only fetches the share link through its view model.
 */
package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel

class AllTabInitAction(private val viewModel: ConnectionsTabAllViewModel) {
    suspend operator fun invoke() {
        viewModel.fetchShareLink()
    }
}
