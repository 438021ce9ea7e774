/*
 * Shows a CTA card from a widget holder and recomposes whenever the holder's state flow emits a
 * new state.
 */
package app.galdelio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.community.widgets.CtaCardWidget
import app.ui.model.WidgetStateHolder
import com.zalroria.coto.common.presentation.widgets.communityctacard.models.CtaCardWidgetState

@Composable
fun CtaCardContainer(stateHolder: WidgetStateHolder) {
    //Register when the state changes
    val state =
        stateHolder.stateFlow.collectAsState(stateHolder.state).value
    // The cast expects a CtaCardWidgetState; any other state type throws.
    CtaCardWidget(state as CtaCardWidgetState)
}
