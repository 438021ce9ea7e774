/*
 * Holds the display data and click callbacks for the author of a reported comment as an immutable
 * State. The nested factory builds it from a nullable User and ReportedForComment, and turns every
 * missing value into an empty string or an empty list, so the card never receives null.
 */
package app.feed.state

import app.ui.model.EmbedUiState
import com.zalroria.coto.apis.community.main.domain.models.ReportedForComment
import com.zalroria.coto.apis.community.main.domain.models.getEmbedResult
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedType
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.presentation.general.models.State

data class CommentedUserState(
    override val id: String = "",
    val commentedUserId: String = "",
    val commentedUserAliasId: String = "",
    val commentedUserName: String = "",
    val commentedAvatarUrl: String = "",
    val comment: String = "",
    val feedType: FeedType = FeedType.CONTENT_MODERATION,
    val onCommentedUserClicked: (String) -> Unit = NoOpStringHandler,
    // Handler for clicking the commented community
    val onCommentedCommunityClicked: (String) -> Unit = EmptyCommunityClickHandler,
    // UI states of the comment's embeds
    val embedsUiState: List<EmbedUiState> = emptyList(),
) : State {

    object CommentedUserStateFactory {
        /**
         * The factory does not pass id or feedType, so they keep their defaults: an empty id and
         * FeedType.CONTENT_MODERATION. A null comment, or a null getEmbedResult(), gives an empty
         * comment string. Null embeds give an empty list; otherwise each embed becomes one
         * EmbedUiState, in the same order.
         */
        fun create(
            user: User?,
            comment: ReportedForComment?,
            onCommentedUserClicked: (String) -> Unit,
            onCommentedCommunityClicked: (String) -> Unit,
        ): CommentedUserState = CommentedUserState(
            commentedUserId = user?.id.orEmpty(),
            commentedUserAliasId = user?.aliasId.orEmpty(),
            commentedUserName = user?.userName.orEmpty(),
            commentedAvatarUrl = user?.avatarUrl.orEmpty(),
            comment = comment?.getEmbedResult()?.transformedDesc.orEmpty(),
            onCommentedUserClicked = onCommentedUserClicked,
            onCommentedCommunityClicked = onCommentedCommunityClicked,
            embedsUiState = comment?.embeds?.map { app.ui.model.EmbedUiState.Factory.fromEmbed(it) } ?: emptyList()
        )
    }
}
