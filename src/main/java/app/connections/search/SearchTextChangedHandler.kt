/*
 * Takes each edit of the search field and writes the new text to both the view model's query flow
 * and the Compose query state, keeping the two equal.
 */
package app.connections.search

import androidx.compose.runtime.MutableState
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSearchViewModel
import kotlinx.coroutines.flow.update

internal class SearchTextChangedHandler(
    private val viewModel: ConnectionsSearchViewModel,
    private val queryState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.queryFlow.update { text }
        queryState.value = text
    }
}
