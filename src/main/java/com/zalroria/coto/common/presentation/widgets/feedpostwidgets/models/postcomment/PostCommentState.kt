/*
 * Builds the immutable display state for a single comment under a feed post from a nullable domain
 * Comment and hands the caller's click handlers through to the widget. Two factory overloads fill
 * the same fields: one takes the post and community ids from a RowItem, the other takes them
 * directly. Each calls getEmbedResult once, and its result supplies the shown text, mentions and
 * hashtags. When the comment is null, every comment-derived field falls back to an empty string,
 * false, null or an empty list instead of failing.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment

import app.ui.model.EmbedUiState
import app.ui.model.JoinActionResolver
import app.ui.model.OwnerRole
import app.util.ContentUtils
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedType
import com.zalroria.coto.domain.models.feed.RowItem
import com.zalroria.coto.domain.models.post.Comment
import com.zalroria.coto.domain.models.post.getEmbedResult
import com.zalroria.coto.domain.models.user.getName
import com.zalroria.coto.presentation.general.models.State

// @formatter:off
data class PostCommentState(
    override val id: String = "",
    val postId: String = "",
    val communityId: String = "",
    val commentUserId: String = "",
    val commentUserAliasId: String = "",
    val title: String = "",
    val communityProfileImageUrl: String = "",
    val comment: String = "",
    val timestamp: String = "",
    val showTimestamp: Boolean = true,
    val screenType: String = "",
    val feedType: FeedType = FeedType.UNKNOWN,

    val type: PostCommentType = PostCommentType.DEFAULT,

    val onOptionClick: (String, String, String, String, String, () -> Unit) -> Unit = { _, _, _, _, _, _ -> },

    val clapState: Boolean = ClapButtonState.DEFAULT.selectedState,
    val onClapClick: (ClapButtonState) -> Unit = {},

    val ownerUiState: OwnerRole = OwnerRole.UNKNOWN,
    val participationState: JoinActionResolver = JoinActionResolver.UnknownStateResolver,
    val mentions: LinkedHashMap<String, String>? = null,
    val hashtags: LinkedHashMap<String, String>? = null,

    val onUserImageClick: (String, String, String) -> Unit = { _, _, _ -> },
    val onCommunityNameClick: (String, String) -> Unit = { _, _ -> },
    val onCommentViewMenuClick: () -> Unit = {},

    val embedsUiState: List<EmbedUiState> = emptyList(),
) : State {
    // @formatter:off
    companion object {
        /**
         * Shared instance with every default: empty strings, no-op callbacks, FeedType.UNKNOWN,
         * OwnerRole.UNKNOWN and no embeds. Because the class is a data class, callers can derive
         * variants from it with copy.
         */
        val EMPTY = PostCommentState()
        /**
         * Takes postId from rowItem.id and communityId from rowItem.post?.community?.id, which
         * becomes "" when the post or its community is missing. showTimestamp is always true and
         * type is always DEFAULT, whatever the inputs. onCommentOptionClick is stored unchanged,
         * so the widget supplies its five string arguments at call time. onClapClick wraps
         * onCommentClapClick and fixes the comment id when the state is built. With a null
         * comment, clicking clap calls onCommentClapClick("", newState).
         */
        fun from(
            rowItem: RowItem,
            comment: Comment?,
            onCommentOptionClick: (String, String, String, String, String, () -> Unit) -> Unit = { _, _, _, _, _, _ -> },
            onCommentClapClick: (String, ClapButtonState) -> Unit = { _, _ -> },

            onUserImageClick: (String, String, String) -> Unit = { _, _, _ -> },
            onCommunityNameClick: (String, String) -> Unit = { _, _ -> },
            onCommentViewMenuClick: () -> Unit = {},
            feedType: FeedType,
            screenType: String
        ): PostCommentState {
            // @formatter:on

            val embedResult = comment?.getEmbedResult()

            // timestamp is empty when getRelativeTimeAgo returns null. ownerUiState is the first OwnerRole
            // whose value equals the comment's owner type, and UNKNOWN when none matches. The
            // displayed text is the transformed description from getEmbedResult, not the raw
            // comment body, so it stays consistent with the mentions and hashtags taken from the
            // same result.
            return PostCommentState(
                id = comment?.id ?: "",
                postId = rowItem.id,
                communityId = rowItem.post?.community?.id ?: "",
                commentUserId = comment?.createdBy?.id ?: "",
                commentUserAliasId = comment?.createdBy?.aliasId ?: "",

                title = comment?.createdBy?.getName() ?: "",
                communityProfileImageUrl = comment?.createdBy?.avatarUrl ?: "",
                comment = embedResult?.transformedDesc ?: "",
                timestamp = ContentUtils.getRelativeTimeAgo(comment?.createdAt ?: "")
                    ?: "",
                showTimestamp = true,
                screenType = screenType,
                feedType = feedType,

                type = PostCommentType.DEFAULT,

                onOptionClick = onCommentOptionClick,

                clapState = comment?.likeStatusOfCurrentUser ?: false,
                onClapClick = { onCommentClapClick(comment?.id ?: "", it) },

                ownerUiState = OwnerRole.values().firstOrNull { it.value == (comment?.ownerType?.value ?: "") }
                    ?: OwnerRole.UNKNOWN,
                mentions = embedResult?.mentions,
                hashtags = embedResult?.hashtags,
                onUserImageClick = onUserImageClick,
                onCommunityNameClick = onCommunityNameClick,
                onCommentViewMenuClick = onCommentViewMenuClick,
                embedsUiState = comment?.embeds?.map {
                    // Each embed is converted in list order, so embedsUiState has the same length
                    // and order as comment.embeds.
                    EmbedUiState.fromEmbed(it)
                } ?: emptyList()
            )
        }

        // @formatter:off
        fun from(
            communityId: String,
            postId: String,
            comment: Comment?,
            onCommentOptionClick: (String, String, String, String, String, () -> Unit) -> Unit = { _, _, _, _, _, _ -> },
            onCommentClapClick: (String, ClapButtonState) -> Unit = { _, _ -> },
            onUserImageClick: (String, String, String) -> Unit = { _, _, _ -> },
            onCommunityNameClick: (String, String) -> Unit = { _, _ -> },
            onCommentViewMenuClick: () -> Unit = {},
            feedType: FeedType,
            screenType: String
        ): PostCommentState {
            // @formatter:on

            val embedResult = comment?.getEmbedResult()

            // Takes communityId and postId as given, with no lookup or fallback, then maps the
            // other fields exactly as the RowItem overload does. The two bodies are separate
            // copies, so a field mapping changed in one overload is not picked up by the other.
            // For ownerUiState, a comment with a null ownerType is compared against "". That
            // comparison resolves to an OwnerRole whose value is "" if one exists, and to UNKNOWN
            // otherwise.
            return PostCommentState(
                id = comment?.id ?: "",
                postId = postId,
                communityId = communityId,
                commentUserId = comment?.createdBy?.id ?: "",
                commentUserAliasId = comment?.createdBy?.aliasId ?: "",
                title = comment?.createdBy?.getName() ?: "",
                communityProfileImageUrl = comment?.createdBy?.avatarUrl ?: "",
                comment = embedResult?.transformedDesc ?: "",
                timestamp = ContentUtils.getRelativeTimeAgo(comment?.createdAt ?: "")
                    ?: "",
                showTimestamp = true,
                screenType = screenType,
                feedType = feedType,

                type = PostCommentType.DEFAULT,

                onOptionClick = onCommentOptionClick,

                clapState = comment?.likeStatusOfCurrentUser ?: false,
                onClapClick = { onCommentClapClick(comment?.id ?: "", it) },

                ownerUiState = OwnerRole.values().firstOrNull { it.value == (comment?.ownerType?.value ?: "") }
                    ?: OwnerRole.UNKNOWN,
                mentions = embedResult?.mentions,
                hashtags = embedResult?.hashtags,

                onUserImageClick = onUserImageClick,
                onCommunityNameClick = onCommunityNameClick,
                onCommentViewMenuClick = onCommentViewMenuClick,
                embedsUiState = comment?.embeds?.map {
                    // Embeds come straight from comment.embeds, separately from the getEmbedResult
                    // call. A null comment or a null embeds list yields an empty list rather than
                    // null.
                    EmbedUiState.fromEmbed(it)
                } ?: emptyList()

            )
        }
    }
}
