/*
 * Shows a community vertical list from a widget state holder and redraws whenever the holder's
 * flow emits; the compact flag is passed on as isFullList.
 */
package app.community.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.community.widgets.CommunityVerticalListWidget
import app.ui.model.WidgetStateHolder
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.CommunityListWidgetState

@Composable
fun communityListCard(
    stateHolder: WidgetStateHolder,
    compact: Boolean = false
) {

    // Seeding with the holder's current state gives the first frame a value before the flow emits.
    val widgetState = stateHolder.stateFlow.collectAsState(
        initial = stateHolder.state
    )

    CommunityVerticalListWidget(
        communityListWidgetState = widgetState.value as CommunityListWidgetState,
        isFullList = compact
    )
}
