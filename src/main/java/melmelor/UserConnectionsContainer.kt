package melmelor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.community.widgets.UserConnectionsWidget
import app.ui.model.WidgetStateHolder
import com.zalroria.coto.common.presentation.widgets.melmelor.models.UserConnectionsWidgetState

@Composable
fun UserConnectionsContainer(stateHolder: WidgetStateHolder) {
    // Shows stateHolder.state until the flow emits. The cast throws if the state is not a
    // UserConnectionsWidgetState.
    val widgetState = stateHolder.stateFlow.collectAsState(stateHolder.state).value as UserConnectionsWidgetState

    UserConnectionsWidget(widgetState)
}
