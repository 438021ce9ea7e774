/*
 * Shows a MyCommunityVerticalListWidget from a widget state holder and redraws whenever the
 * holder's flow emits.
 */
package app.community.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.community.widgets.MyCommunityVerticalListWidget
import app.ui.model.WidgetStateHolder
import com.zalroria.coto.common.presentation.widgets.mycommunitylistcard.models.MyCommunityListWidgetState

@Composable
fun myCommunityListCard(
    stateHolder: WidgetStateHolder
) {

    val widgetState = stateHolder.stateFlow.collectAsState(
        initial = stateHolder.state
    )

    // The cast throws if the holder carries any state other than MyCommunityListWidgetState.
    MyCommunityVerticalListWidget(
        myCommunityListWidgetState = widgetState.value as MyCommunityListWidgetState
    )
}
