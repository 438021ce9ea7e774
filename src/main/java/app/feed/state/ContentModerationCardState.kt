/*
 * Bundles one moderation card: the inner State of the reported item, its report reasons, a
 * shown-event callback and a height that defaults to 300.
 */
package app.feed.state

import com.zalroria.coto.presentation.general.models.State

data class ContentModerationCardState(
    override val id: String = "",
    val moderationCardState: State = ReportedForTextCommentCardState(),
    val reportedReasonList: List<ReportsCardState> = emptyList(),
    val onScreenEventShown: () -> Unit = NoOpAction,
    val cardHeight: Int = 300,
) : State
