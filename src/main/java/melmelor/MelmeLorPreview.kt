package melmelor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.community.widgets.UserConnectionsWidget
import app.ui.model.WidgetStateHolder
import com.zalroria.coto.common.presentation.widgets.melmelor.models.MelmeLorState

@Composable
fun MelmeLorPreview(stateHolder: WidgetStateHolder) {
    // Shows stateHolder.state until the flow emits. The cast throws if the state is not a
    // MelmeLorState.
    val dummyState = stateHolder.stateFlow.collectAsState(stateHolder.state).value as MelmeLorState

    UserConnectionsWidget(dummyState)
}
