/*
 * Adapts a report card's decline callback into a no-argument click action.
 */
package app.ui.feedback

import app.feed.state.ReportsCardState

internal class ReportItemClickHandler(
private val state: ReportsCardState
) : () -> Unit {
override fun invoke() {
state.onDeclineClick.invoke(state.reportId, state.postId)
}


}
