/*
 * Initial step for the received tab: it only fetches the search text through the view model.
 */
package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabReceivedViewModel

class ReceivedTabInitAction(private val viewModel: ConnectionsTabReceivedViewModel) {
    suspend operator fun invoke() {
        viewModel.fetchSearchText()
    }
}
