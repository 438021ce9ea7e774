/*
 * Runs as a no-argument callback and asks the view model for recommendation connections only when
 * the current status equals ScreenOutcome.Loading; under any other status the call does nothing.
 */
package app.connections.foryou

import app.compose.State2
import com.zalroria.coto.features.connectionsforyou.presentation.viewmodels.ConnectionsForYouViewModelImpl
import result.ScreenOutcome

internal class RecommendationConnectionsLoader(
    private val viewModel: ConnectionsForYouViewModelImpl,
    private val connectionStatus: State2<ScreenOutcome>,
) : () -> Unit {
    override fun invoke() {
        if (connectionStatus.value == ScreenOutcome.Loading)
            viewModel.getRecommendationConnections()
    }
}
