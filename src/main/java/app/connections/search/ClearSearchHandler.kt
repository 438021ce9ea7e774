/*
 * Clears the search by writing an empty string to both the view model's query flow and the Compose
 * query state, so the two stay equal.
 */
package app.connections.search

import androidx.compose.runtime.MutableState
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSearchViewModel
import kotlinx.coroutines.flow.update

internal class ClearSearchHandler(
    private val viewModel: ConnectionsSearchViewModel,
    private val queryState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        viewModel.queryFlow.update { "" }
        queryState.value = ""
    }
}
