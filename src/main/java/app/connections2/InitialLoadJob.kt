/*
 * Initial load of the connected tab just calls fetchSearchText and ignores its return value.
 */
package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabConnectedViewModel

internal suspend fun InitialLoadJob(viewModel: ConnectionsTabConnectedViewModel) {
    viewModel.fetchSearchText()
}
