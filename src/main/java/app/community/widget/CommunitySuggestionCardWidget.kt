/*
 * Shows a square community card from a widget state holder and redraws whenever the holder's flow
 * emits.
 */
package app.community.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.community.widgets.CommunitySquareCardWidget
import app.ui.model.WidgetStateHolder
import com.zalroria.coto.common.presentation.widgets.communitysuggestioncard.models.CommunityCardWidgetState

@Composable
fun communitySuggestionCard(
    stateHolder: WidgetStateHolder
) {

    val widgetState = stateHolder.stateFlow.collectAsState(
        initial = stateHolder.state
    )

    // The cast throws if the holder carries any state other than CommunityCardWidgetState.
    CommunitySquareCardWidget(
        communityCardWidgetState = widgetState.value as CommunityCardWidgetState
    )
}
