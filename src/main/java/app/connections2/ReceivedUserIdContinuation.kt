/*
 * Returns the view model's current search text, suspending until fetchSearchText completes.
 */
package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabReceivedViewModel

class ReceivedUserIdContinuation(private val viewModel: ConnectionsTabReceivedViewModel) {
    suspend operator fun invoke(): String {
        return viewModel.fetchSearchText()
    }
}
