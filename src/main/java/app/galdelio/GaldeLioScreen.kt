package app.galdelio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.community.widgets.GaldeLioWidget
import app.ui.model.WidgetStateHolder
import com.zalroria.coto.common.presentation.widgets.communityctacard.models.GaldeLioWidgetState

@Composable
fun GaldeLioContainer(stateHolder: WidgetStateHolder) {
    //Register when the state changes
    val state =
        stateHolder.stateFlow.collectAsState(stateHolder.state).value
    // Throws ClassCastException unless the holder's state is a GaldeLioWidgetState; the widget
    // recomposes on every emission.
    GaldeLioWidget(state as GaldeLioWidgetState)
}
