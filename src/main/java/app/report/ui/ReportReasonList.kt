/*
 * Renders report reasons as a lazy column of cards spaced 8dp apart, followed by an optional
 * free-text "other reason" card. Each Default reason state becomes a default card carrying its id,
 * type, reason and click handler. The other card takes its input wrapper and callbacks from the
 * supplied OtherReasonReportState. The trailing block appears only when there are reasons and
 * showOtherReason is true.
 */
package app.report.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.immutable.ImmutableList
import com.zalroria.coto.common.presentation.widgets.reportlistcard.models.ReportReasonListCardState
import com.zalroria.coto.features.postinteraction.report.presentations.models.OtherReasonReportState
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.ui.compositions.cards.CardContent
import com.zalroria.coto.ui.compositions.cards.CardModel

@Composable
fun ReportReasonList(
    reportReasonStates: ImmutableList<State>,
    showOtherReason: Boolean,
    state: OtherReasonReportState? = null
) {
    LazyColumn(
        modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(top = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {

        // Creates one lazy item per result. Entries that aren't ReportReasonListCardState.Default
        // still take a slot but emit no card.
        items(reportReasonStates.results.size) { index: Int ->
            val item = reportReasonStates.results[index]
            if (item is ReportReasonListCardState.Default) {
                CardContent(
                    type = CardModel.Default(
                        id = item.id,
                        type = item.type,
                        reason = item.reason,
                        onClick = item.onClick
                    )
                )
            }

        }

        item {
            // With an empty results list this item stays empty, even when showOtherReason is true.
            if (reportReasonStates.results.isNotEmpty() && showOtherReason) {
                // A null state skips the card but still adds the spacer below.
                state?.let {
                    CardContent(
                        type = CardModel.Other(
                            inputWrapper = state.inputWrapper,
                            onValueChange = state.onValueChange,
                            onImeKeyAction = state.onImeKeyAction,
                            onActionClicked = state.onActionClicked
                        )
                    )
                }
                // Leaves 200dp of blank space at the end of the list whenever the other-reason
                // block is shown.
                Spacer(modifier = Modifier.padding(bottom = 200.dp))
            }
        }

    }
}
