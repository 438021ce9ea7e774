/*
 * Immutable state for one moderation report card, with every field defaulted so callers can set
 * only what they need.
 */
package app.feed.state

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedType
import com.zalroria.coto.presentation.general.models.State

data class ReportsCardState(
    override val id: String = "",
    val postId: String = "",
    val reportId: String = "",
    val reportUserAliasId: String = "",
    val reporterId: String = "",
    val reporterName: String = "",
    val reporterAvatarUrl: String = "",
    val reporterReason: String = "",
    val reportedDate: String = "",
    val feedType : FeedType = FeedType.CONTENT_MODERATION,
    val onUserImageClick: (String, String, String) -> Unit = { _, _, _ -> },
    val onDeclineClick: (String, String) -> Unit = { _, _ -> },
    val onApproveClick: (String, String) -> Unit = { _, _ -> }
) : State
