/*
 * Collects the view model's card state and paging status and hands both to the grid content. It
 * also runs the loader whenever the status changes.
 */
package app.connections.foryou

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxSize
import com.zalroria.coto.features.connectionsforyou.presentation.viewmodels.ConnectionsForYouViewModelImpl

/**
 * The connections-for-you grid: two cards a row, fetched page by page while the status is Loading.
 */
@Composable
fun ConnectionsForYouScreen(viewModel: ConnectionsForYouViewModelImpl) {
    val state = viewModel.state.collectAsState()
    val connectionStatus = viewModel.pagingState.collectAsState()
    // The effect is keyed on the status value, so it restarts and runs the loader again only when
    // the status changes. Recomposing with the same status does not start a second load.
    LaunchedEffect(connectionStatus.value) { RecommendationConnectionsLoader(viewModel, connectionStatus)() }
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize(),
        content = ConnectionsGridContent(state, viewModel, connectionStatus),
    )
}
