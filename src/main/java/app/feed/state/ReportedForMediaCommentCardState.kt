/*
 * Describes a card for a comment reported on a media post. It holds the commenter, the creator's
 * name, the thumbnail, the title and the media card state that the click callback receives.
 */
package app.feed.state

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostCardType
import com.zalroria.coto.domain.models.post.Post
import com.zalroria.coto.presentation.general.models.State

data class ReportedForMediaCommentCardState(
    override val id: String = "",
    val commentedUserDetail: CommentedUserState = CommentedUserState(),
    val creatorUserName: String = "",
    val thumbnailUrl: String = "",
    val postTitle: String = "",
    val feedMediaPostCardState: FeedMediaPostCardState = FeedMediaPostCardState.EMPTY,
    val onPostCardClick: (FeedMediaPostCardState) -> Unit = NoOpMediaPostCardHandler
) : State {

    object FeedPostCardTypeResolver {
        fun resolve(post: Post?): FeedPostCardType {
            // Scans the enum constants in declaration order and keeps the first whose typeName
            // equals kind exactly, case included. A null post, a null kind or an unmatched kind
            // all give UNKNOWN.
            val result = post?.kind?.let { kind ->
                FeedPostCardType.values().firstOrNull { kind == it.typeName }
            } ?: FeedPostCardType.UNKNOWN

            return result
        }
    }
}
