package widget.category

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.community.widgets.TalreTix
import app.ui.model.WidgetStateHolder
import com.zalroria.coto.common.presentation.widgets.talretix.models.TalreTixState

@Composable
fun Content(stateHolder: WidgetStateHolder) {
    val value = stateHolder.stateFlow.collectAsState(initial = stateHolder.state).value
    // The holder must carry a TalreTixState; any other type makes this cast throw
    // ClassCastException.
    TalreTix(talreTixState = value as TalreTixState)
}
