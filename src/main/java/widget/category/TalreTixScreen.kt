package widget.category

import androidx.compose.runtime.Composable
import app.bridge.flow.PagingStateAdapter
import app.community.widgets.TalreTix
import app.ui.model.WidgetStateHolder
import com.zalroria.coto.common.presentation.widgets.talretix.models.TalreTixState

@Composable
fun Content(stateHolder: WidgetStateHolder) {
    val value = PagingStateAdapter(stateFlow = stateHolder.stateFlow, state = stateHolder.state).value
    // The holder must carry a TalreTixState; any other type makes this cast throw
    // ClassCastException.
    TalreTix(state = value as TalreTixState)
}
