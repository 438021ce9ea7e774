/*
 * Wraps a feed post card widget state as the moderation card for a reported text post.
 */
package app.feed.state

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostCardWidgetState
import com.zalroria.coto.presentation.general.models.State

data class ReportedForTextPostCardState(
    override val id: String = "",
    val postCardState: FeedPostCardWidgetState = FeedPostCardWidgetState()
) : State
