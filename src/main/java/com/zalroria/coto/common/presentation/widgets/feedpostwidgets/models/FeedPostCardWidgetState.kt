/*
 * Builds and holds the UI state for one post card in a feed, and turns that state into navigation
 * content. The companion's from() reads a RowItem and resolves the card type, joining kind,
 * participant resolver and feed type. It then builds header and footer states, wraps them in a
 * media or text card state, and maps the post's comments into comment states. The resulting data
 * class keeps the card state, comment list, counts, raw status strings and a subset of the click
 * callbacks. toFeedPostContent later picks a branch from postCardType and casts the stored card
 * state to match, so the card type and card state need to come from the same from() call.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostFooterState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostHeaderState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostCardType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostTextCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.PostResultType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.ClapButtonState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.PostCommentState
import com.zalroria.coto.domain.models.community.JoiningTypeKind
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.domain.models.feed.RenderTemplate
import com.zalroria.coto.domain.models.feed.RowItem
import com.zalroria.coto.presentation.general.models.State
import app.ui.model.ButtonStyle
import app.ui.model.JoinAction
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningKindUi
import app.ui.model.OwnerRole
import com.zalroria.coto.presentation.navigation.models.FeedPostContent
import community.cards.EmbedContentMapper

/**
 * Immutable state for one feed post card. Every field has a default, so EMPTY can be built with no
 * arguments. The callback fields keep the lambdas given to from(). participantStateKind and
 * joinTypeStateKind keep the raw status strings next to the resolved participantState and
 * jointTypeState, and toFeedPostContent forwards the raw strings rather than the resolved objects.
 */
data class FeedPostCardWidgetState(
    override val id: String = "",
    val postResultType: PostResultType = PostResultType.UNKNOWN,
    val communityId: String = "",
    val communityName: String = "",
    val communityOwnerId: String = "",
    val postCardState: State? = FeedMediaPostCardState.EMPTY,
    val postCommentStateList: List<PostCommentState> = emptyList(),
    val postCreatorName: String = "",
    val postAvatarUrl: String = "",
    val screenType: String = "",
    val gainButtonText: String = "",
    val gainShareDescriptionText: String = "",
    val gainButtonIconUrl: String = "",
    val algoModel: String = "",
    val feedType: FeedType = FeedType.UNKNOWN,
    val outlineIndividualCellType: ButtonStyle = ButtonStyle.LARGE_NO_PADDING_DARK,
    val commentCounts: Int = 0,
    val likeCount: Int = 0,
    val seeAllCommentsClick: (
        postId: String,
        communityId: String,
        type: JoinActionResolver,
        channelId: String,
        postUserAliasId: String,
    ) -> Unit = { _, _, _, _, _ -> },
    val onAddCommentClick: (
        postId: String,
        communityId: String,
        channelId: String,
        postUserAliasId: String
    ) -> Unit = { _, _, _, _ -> },
    val onGetCoinsClicked: (coinName: String) -> Unit = {},
    val seeAllLikes: (
        postId: String,
        communityId: String,
        type: JoinActionResolver,
        channelId: String,
        postUserAliasId: String,
    ) -> Unit = { _, _, _, _, _ -> },
    val participantState: JoinActionResolver = JoinActionResolver.IdleResolver,
    val jointTypeState: JoiningKindUi = JoiningKindUi.UnknownKindUi,
    val feedPostCardAspectRatio: Float = 1.3333334f,
    val avatarId: String = "",
    val postUserAliasId: String = "",
    val onUserImageClick: (userId: String, userName: String, screen: String) -> Unit = { _, _, _ -> },
    val ownerUiState: OwnerRole = OwnerRole.UNKNOWN,
    val postCardType: FeedPostCardType = FeedPostCardType.UNKNOWN,
    val participantStateKind: String = "",
    val joinTypeStateKind: String = ""
) : State {
    // True only when the resolved owner role is COTO_ADMIN. Any other role gives false, including
    // UNKNOWN from a missing or unmatched owner type.
    fun isAdmin(): Boolean {
        return ownerUiState == OwnerRole.COTO_ADMIN
    }

    // Delegates to the card type, so the answer follows postCardType as resolved from the post
    // kind in from(), not the class of postCardState.
    fun isVideo(): Boolean {
        return postCardType.isVideo()
    }

    // Holds the empty instance and the builders that turn a RowItem into card, header, footer and
    // comment states.
    companion object {
        /**
         * Instance built from all defaults: empty ids and strings, zero counts, no-op callbacks,
         * UNKNOWN card and feed types, and FeedMediaPostCardState.EMPTY as its card state.
         */
        val EMPTY = FeedPostCardWidgetState()

        /**
         * Builds the full card state from one feed row in a fixed order. Card type, joining kind
         * and participant resolver come first, then the community ids, then header and footer,
         * then the card state that wraps them, then the comments. feedType defaults to the value
         * derived from the row's render template. The comment, clap, option, community, join and
         * read-more callbacks are handed only to child states; the returned state stores just the
         * see-all, add-comment, coins and user-image callbacks.
         */
        fun from(
            rowItem: RowItem,
            rowResultType: String = "",
            seeAllCommentsClick: (
                postId: String,
                communityId: String,
                type: JoinActionResolver,
                channelId: String,
                postUserAliasId: String
            ) -> Unit = { _, _, _, _, _ -> },
            seeAllLikes: (
                postId: String,
                communityId: String,
                type: JoinActionResolver,
                channelId: String,
                postUserAliasId: String
            ) -> Unit = { _, _, _, _, _ -> },
            onAddCommentClick: (
                postId: String,
                communityId: String,
                channelId: String,
                postUserAliasId: String,
            ) -> Unit = { _, _, _, _ -> },
            onGetCoinsClicked: (coinName: String) -> Unit = {},
            onCommentOptionClick: (
                postId: String,
                channelId: String,
                postUserAliasId: String,
                commentId: String,
                commentUserAliasId: String,
                onCommentDeleteSuccess: () -> Unit
            ) -> Unit = { _, _, _, _, _, _ -> },
            onCommentClapClick: (String, ClapButtonState) -> Unit = { _, _ -> },
            onPostClapClick: (data: ClapButtonState) -> Unit = {},
            onPostOptionClick: (
                postId: String,
                channelId: String,
                postUserAliasId: String,
                communityId: String,
                communityOwnerId: String,
                onPostDeleteSuccess: () -> Unit
            ) -> Unit = { _, _, _, _, _, _ -> },
            onPostCardClick: (
                state: State
            ) -> Unit = {},
            onCommunityNameClick: (
                communityId: String,
                screenType: String,
            ) -> Unit = { _, _ -> },
            onCommunityJoinClick: (
                communityId: String,
                joinAction: JoinAction,
                screenType: String,
            ) -> Unit = { _, _, _ -> },
            feedPostCardAspectRatio: Float,
            onUserImageClick: (userId: String, userName: String, screen: String) -> Unit = { _, _, _ -> },
            onReadMoreClick: (
                postId: String,
                communityId: String,
                type: JoinActionResolver,
                channelId: String,
                postUserAliasId: String,
            ) -> Unit = { _, _, _, _, _ -> },
            onPostViewMenuClick: () -> Unit = {},
            onCommentViewMenuClick: () -> Unit = {},
            feedType: FeedType = getFeedType(rowItem.renderTemplate),
            communityId: String = "",
            communityOwnerId: String = "",
            screenType: String = "",
            gainButtonText: String,
            gainButtonIconUrl: String,
            gainShareDescriptionText: String,
            fromCommunity: Boolean = false
        ): FeedPostCardWidgetState {
            // Resolved first because the header, footer, card and returned state all depend on it.
            // A null or unmatched post kind gives UNKNOWN, which later yields an empty text card.
            val postCardType: FeedPostCardType = getCardType(rowItem)
            // The joining kind feeds only the header here. The participant resolver feeds the
            // header now, and is computed again from the same row fields for the footer, the
            // read-more callback and the returned state.
            val jointTypeState = getJoiningType(rowItem)
            val participantState = getParticipantState(rowItem)
            // Inside a community screen the caller's community id wins over the post's own.
            // Otherwise a missing post or community gives an empty string. For example,
            // fromCommunity true with communityId "c1" uses "c1" even when the post names another
            // community.
            val postCommunityId = if (fromCommunity) {
                communityId
            } else {
                rowItem.post?.community?.id.orEmpty()
            }
            // Same choice for the owner id: the caller's value inside a community, else the id of
            // the user who created the post's community, or empty if any link in that chain is
            // null.
            val postCommunityOwnerId = if (fromCommunity) {
                communityOwnerId
            } else {
                rowItem.post?.community?.createdBy?.id.orEmpty()
            }
            // The header is built before the card state because getCardState takes it as an
            // argument. An empty screenType falls back to the feed type's name here and in every
            // other child state, so all parts of one card report the same screen value.
            val postHeaderState = getHeaderState(
                rowItem,
                postCardType,
                feedType,
                participantState = participantState,
                jointTypeState = jointTypeState,
                onCommunityNameClick = onCommunityNameClick,
                onCommunityJoinClick = onCommunityJoinClick,
                onUserImageClick = onUserImageClick,
                communityId = postCommunityId,
                screenType = screenType.ifEmpty { feedType.name }
            )
            // The footer takes its feed type from the row's render template.
            val postFooterState = getFooterState(
                rowItem,
                postCardType,
                onPostClapClick = onPostClapClick,
                communityId = postCommunityId,
                communityOwnerId = postCommunityOwnerId,
                screenType = screenType.ifEmpty { feedType.name },
                participantState = getParticipantState(rowItem),
                onPostOptionClick = onPostOptionClick,
                onReadMoreClick = {
                    onReadMoreClick(
                        rowItem.id,
                        if (fromCommunity) communityId else rowItem.post?.community?.id.orEmpty(),
                        getParticipantState(rowItem),
                        rowItem.post?.channelId.orEmpty(),
                        rowItem.post?.createdBy?.aliasId.orEmpty()
                    )
                },
                gainButtonText = gainButtonText,
                gainButtonIconUrl = gainButtonIconUrl,
                gainShareDescriptionText = gainShareDescriptionText,
                onUserImageClick = onUserImageClick,
                onCommunityNameClick = onCommunityNameClick,
                onGetCoinsClicked = onGetCoinsClicked,
                onAddCommentClick = onAddCommentClick,
                onPostViewMenuClick = onPostViewMenuClick
            )
            // The footer above turned the five-argument read-more callback into a no-argument one.
            // That lambda supplies the row id, the community id (chosen as for postCommunityId),
            // the resolver, the channel id and the creator alias id when fired. The card state
            // receives the finished header and footer, and the algorithm model is empty when the
            // row has no algo data.
            val postCardState = getCardState(
                rowItem = rowItem,
                type = postCardType,
                onCardClick = onPostCardClick,
                onViewMenuClick = onPostViewMenuClick,
                headerState = postHeaderState,
                footerState = postFooterState,
                feedPostCardAspectRatio = feedPostCardAspectRatio,
                feedType = feedType,
                communityId = postCommunityId,
                screenType = screenType.ifEmpty { feedType.name },
                algoModel = rowItem.algo?.model.orEmpty()
            )
            // Comment states get the same feed type and resolved screen type as the card. A post
            // with no comments, or no post at all, gives an empty list.
            val commentState = getPostCommentStateList(
                item = rowItem,
                onCommentOptionClick = onCommentOptionClick,
                onCommentClapClick = onCommentClapClick,
                onUserImageClick = onUserImageClick,
                onCommunityNameClick = onCommunityNameClick,
                onCommentViewMenuClick = onCommentViewMenuClick,
                feedType = feedType,
                screenType = screenType.ifEmpty { feedType.name }
            )
            // Equals participantState computed above, since both read the same participation
            // status field of the same row.
            val postParticipantState = getParticipantState(rowItem)
            val joinTypeState = getJoiningType(rowItem)
            // The owner type string must equal an OwnerRole value exactly (e.g. "post_owner"), case included.
            // A missing value or any other string gives OwnerRole.UNKNOWN.
            val ownerTypeValue = rowItem.post?.ownerType?.value.orEmpty()
            // Counts fall back to 0 when the post or its count is null. communityName always comes
            // from the post's own community, even when fromCommunity swaps in the caller's id. The
            // raw participation and joining strings fall back to empty and are stored beside the
            // resolved states for toFeedPostContent.
            return FeedPostCardWidgetState(
                id = rowItem.id,
                postResultType = PostResultType.from(rowResultType),
                communityId = postCommunityId,
                communityName = rowItem.post?.community?.title.orEmpty(),
                communityOwnerId = postCommunityOwnerId,
                postCardState = postCardState,
                postCommentStateList = commentState,
                postCreatorName = rowItem.post?.avatarName().orEmpty(),
                postAvatarUrl = rowItem.post?.avatarUri().orEmpty(),
                screenType = screenType.ifEmpty { feedType.name },
                algoModel = rowItem.algo?.model.orEmpty(),
                commentCounts = rowItem.post?.commentCount ?: 0,
                likeCount = rowItem.post?.likeCount ?: 0,
                seeAllCommentsClick = seeAllCommentsClick,
                onAddCommentClick = onAddCommentClick,
                onGetCoinsClicked = onGetCoinsClicked,
                participantState = postParticipantState,
                jointTypeState = joinTypeState,
                feedPostCardAspectRatio = feedPostCardAspectRatio,
                avatarId = rowItem.post?.avatarId().orEmpty(),
                postUserAliasId = rowItem.post?.createdBy?.aliasId.orEmpty(),
                onUserImageClick = onUserImageClick,
                seeAllLikes = seeAllLikes,
                feedType = feedType,
                ownerUiState = OwnerRole.values().firstOrNull { it.value == ownerTypeValue } ?: OwnerRole.UNKNOWN,
                postCardType = postCardType,
                participantStateKind = rowItem.post?.community?.participationStatus?.value ?: "",
                joinTypeStateKind = rowItem.post?.community?.joiningType?.kind?.value ?: ""
            )
        }

        /**
         * Chooses the card implementation from the card type. VIDEO and IMAGE share the media
         * card, which also takes the aspect ratio, menu callback, community id, screen type and
         * algorithm model. TEXT takes only the row, header, footer, feed type and click callback.
         * The when has no else branch, so any new FeedPostCardType entry must get a branch here
         * before the code compiles.
         */
        private fun getCardState(
            rowItem: RowItem,
            type: FeedPostCardType,
            onCardClick: (State) -> Unit,
            onViewMenuClick: () -> Unit = {},
            headerState: FeedMediaPostHeaderState,
            footerState: FeedMediaPostFooterState,
            feedPostCardAspectRatio: Float,
            feedType: FeedType = getFeedType(rowItem.renderTemplate),
            communityId: String,
            screenType: String,
            algoModel: String,
        ): State = when (type) {
            FeedPostCardType.VIDEO, FeedPostCardType.IMAGE -> {
                FeedMediaPostCardState.from(
                    rowItem,
                    type,
                    feedType,
                    onCardClick,
                    onViewMenuClick,
                    headerState,
                    footerState,
                    feedPostCardAspectRatio,
                    communityId,
                    screenType,
                    algoModel,
                )
            }

            // The text card takes no aspect ratio, menu callback, community id or screen type.
            FeedPostCardType.TEXT -> {
                FeedPostTextCardState.from(rowItem, headerState, footerState, feedType, onCardClick)
            }

            // An unknown post kind gets the empty text card. This keeps the else branch of
            // toFeedPostContent, which casts to FeedPostTextCardState, consistent with UNKNOWN.
            FeedPostCardType.UNKNOWN -> {
                FeedPostTextCardState.EMPTY
            }
        }

        /**
         * Matches the post's kind string exactly against each entry's typeName. A null kind or no
         * match gives UNKNOWN, and if two entries shared a typeName the first in declaration order
         * would win.
         */
        private fun getCardType(
            rowItem: RowItem
        ): FeedPostCardType {
            val typeName = rowItem.post?.kind
            return if (typeName == null) {
                FeedPostCardType.UNKNOWN
            } else {
                FeedPostCardType.values().firstOrNull { typeName == it.typeName }
                    ?: FeedPostCardType.UNKNOWN
            }
        }

        /**
         * Forwards its arguments to FeedMediaPostFooterState.from and adds the post's channel id,
         * which is empty when missing. The same footer type serves both media and text cards.
         * Arguments are passed by position, so their order here has to match that function's
         * parameter list.
         */
        internal fun getFooterState(
            rowItem: RowItem,
            postCardType: FeedPostCardType,
            onPostClapClick: (data: ClapButtonState) -> Unit = {},
            feedType: FeedType = getFeedType(rowItem.renderTemplate),
            communityId: String,
            screenType: String,
            gainButtonText: String,
            gainButtonIconUrl: String,
            gainShareDescriptionText: String,
            communityOwnerId: String = "",
            participantState: JoinActionResolver = JoinActionResolver.IdleResolver,
            onPostOptionClick: (
                postId: String,
                channelId: String,
                postUserAliasId: String,
                communityId: String,
                communityOwderId: String,
                onPostDeleteSuccess: () -> Unit
            ) -> Unit = { _, _, _, _, _, _ -> },
            onReadMoreClick: () -> Unit = {},
            onUserImageClick: (userId: String, userName: String, screen: String) -> Unit = { _, _, _ -> },
            onCommunityNameClick: (
                communityId: String,
                screenType: String,
            ) -> Unit = { _, _ -> },
            onGetCoinsClicked: (coinName: String) -> Unit = {},
            onAddCommentClick: (
                postId: String,
                communityId: String,
                channelId: String,
                postUserAliasId: String
            ) -> Unit = { _, _, _, _ -> },
            onPostViewMenuClick: () -> Unit = {}
        ): FeedMediaPostFooterState {
            return FeedMediaPostFooterState.from(
                rowItem,
                postCardType,
                onPostClapClick,
                onPostOptionClick,
                feedType,
                communityId,
                communityOwnerId,
                rowItem.post?.channelId.orEmpty(),
                participantState,
                onReadMoreClick,
                onPostViewMenuClick,
                onGetCoinsClicked,
                screenType,
                gainButtonText,
                gainButtonIconUrl,
                gainShareDescriptionText,
                onUserImageClick,
                onCommunityNameClick,
                onAddCommentClick
            )
        }

        /**
         * Forwards every argument by name to FeedMediaPostHeaderState.from. The same header type
         * is used for both media and text cards.
         */
        internal fun getHeaderState(
            rowItem: RowItem,
            postCardType: FeedPostCardType,
            feedType: FeedType,
            participantState: JoinActionResolver = JoinActionResolver.IdleResolver,
            jointTypeState: JoiningKindUi = JoiningKindUi.UnknownKindUi,
            onCommunityNameClick: (
                communityId: String,
                screenType: String,
            ) -> Unit = { _, _ -> },
            onCommunityJoinClick: (
                communityId: String,
                joinAction: JoinAction,
                screenType: String,
            ) -> Unit = { _, _, _ -> },
            onUserImageClick: (userId: String, userName: String, screen: String) -> Unit = { _, _, _ -> },
            communityId: String,
            screenType: String,
        ): FeedMediaPostHeaderState {
            return FeedMediaPostHeaderState.from(
                rowItem = rowItem,
                postCardType = postCardType,
                feedType = feedType,
                participantState = participantState,
                jointTypeState = jointTypeState,
                onCommunityNameClick = onCommunityNameClick,
                onCommunityJoinClick = onCommunityJoinClick,
                onUserImageClick = onUserImageClick,
                communityId = communityId,
                screenType = screenType,
            )
        }

        /**
         * Compares the community's joining kind string against the OPEN, CLOSED and PAID values in
         * that order. A null post, community or kind, or any other string, gives UnknownKindUi.
         */
        private fun getJoiningType(rowItem: RowItem): JoiningKindUi {
            val kind = rowItem.post?.community?.joiningType?.kind?.value
            return if (kind == JoiningTypeKind.OPEN.value) {
                JoiningKindUi.OpenKindUi
            } else if (kind == JoiningTypeKind.CLOSED.value) {
                JoiningKindUi.ClosedKindUi
            } else if (kind == JoiningTypeKind.PAID.value) {
                JoiningKindUi.PaidKindUi
            } else {
                JoiningKindUi.UnknownKindUi
            }
        }

        /**
         * Maps the community's participation status string to a join resolver. JOINED gives
         * UnknownStateResolver, NOT_JOINED gives MemberResolver and REQUESTED gives
         * CancelStateResolver. Anything else, including a missing status, gives IdleResolver,
         * which is also the parameter default in getHeaderState and getFooterState.
         */
        fun getParticipantState(
            rowItem: RowItem,
        ): JoinActionResolver {
            val state = rowItem.post?.community?.participationStatus?.value
            return if (state == ParticipationStatus.JOINED.value) {
                JoinActionResolver.UnknownStateResolver
            } else if (state == ParticipationStatus.NOT_JOINED.value) {
                JoinActionResolver.MemberResolver
            } else if (state == ParticipationStatus.REQUESTED.value) {
                JoinActionResolver.CancelStateResolver
            } else {
                JoinActionResolver.IdleResolver
            }
        }

        /**
         * Builds one comment state per post comment, in the post's order, and gives each one the
         * whole row as well as the comment itself. If the post or its comment list is null, the
         * safe call skips the loop and the result is an empty list.
         */
        private fun getPostCommentStateList(
            item: RowItem,
            onCommentOptionClick: (
                postId: String,
                channelId: String,
                postUserAliasId: String,
                commentId: String,
                commentUserAliasId: String,
                onCommentDeleteSuccess: () -> Unit
            ) -> Unit = { _, _, _, _, _, _ -> },
            onCommentClapClick: (String, ClapButtonState) -> Unit = { _, _ -> },
            onUserImageClick: (userId: String, userName: String, screen: String) -> Unit = { _, _, _ -> },
            onCommunityNameClick: (
                communityId: String,
                screenType: String,
            ) -> Unit = { _, _ -> },
            onCommentViewMenuClick: () -> Unit = {},
            feedType: FeedType,
            screenType: String,
        ): List<PostCommentState> {
            val commentList = mutableListOf<PostCommentState>()
            item.post?.comments?.forEach {
                commentList.add(
                    PostCommentState.from(
                        item,
                        it,
                        onCommentOptionClick,
                        onCommentClapClick,
                        onUserImageClick,
                        onCommunityNameClick,
                        onCommentViewMenuClick,
                        feedType,
                        screenType
                    )
                )
            }
            return commentList
        }

        /**
         * The three COMMUNITY post templates map to COMMUNITY_FEED and the three WIDGET post
         * templates map to HOME_FEED. Any other template gives UNKNOWN. from(), getCardState and
         * getFooterState all use this as their default feed type.
         */
        fun getFeedType(renderTemplate: RenderTemplate): FeedType {
            return when (renderTemplate) {
                RenderTemplate.COMMUNITY_IMAGE_POST,
                RenderTemplate.COMMUNITY_TEXT_POST,
                RenderTemplate.COMMUNITY_VIDEO_POST -> {
                    FeedType.COMMUNITY_FEED
                }

                RenderTemplate.WIDGET_IMAGE_POST,
                RenderTemplate.WIDGET_TEXT_POST,
                RenderTemplate.WIDGET_VIDEO_POST -> {
                    FeedType.HOME_FEED
                }

                else -> {
                    FeedType.UNKNOWN
                }
            }
        }
    }
}

/**
 * Converts the card state into navigation content of the matching kind. The branch is chosen by
 * postCardType, and postCardState is cast to the class that from() stores for that type.
 * Post-level values come from this state. The description, share link, avatar, embeds and clap
 * state come from the card's footer, and the community name and topic come from its header.
 */
fun FeedPostCardWidgetState.toFeedPostContent(embedContentMapper: EmbedContentMapper): FeedPostContent =
    when (postCardType) {
        // Only the video branch passes videoUrl. Both media branches send postImageUrl as both the
        // post image and the background image.
        FeedPostCardType.VIDEO -> {
            val state = postCardState as FeedMediaPostCardState
            // Embed UI states are converted one at a time through
            // EmbedContentMapper.toEmbedContent, keeping their order. feedType is sent as the name
            // of the card state's feed type, not as this state's screenType.
            FeedPostContent.Video(
                postId = id,
                communityId = communityId,
                channelId = state.channelId,
                communityOwnerId = communityOwnerId,
                postResultType = postResultType.value,
                commentCounts = commentCounts,
                likeCount = likeCount,
                avatarId = avatarId,
                description = state.feedMediaPostFooterState.postDescription,
                userId = state.userId,
                postUserAliasId = state.postUserAliasId,
                postCardType = postCardType.typeName,
                ownerType = ownerUiState.value,
                feedType = state.feedType.name,
                communityName = state.feedMediaPostHeaderState.communityName,
                contentTopic = state.feedMediaPostHeaderState.postContentTopic,
                clappedByDefault = state.feedMediaPostFooterState.clapButtonState,
                postShareLink = state.feedMediaPostFooterState.postShareLink,
                creatorName = postCreatorName,
                creatorAvatarUrl = state.feedMediaPostFooterState.avatarUrl,
                participantStateKind = participantStateKind,
                joinTypeStateKind = joinTypeStateKind,
                videoUrl = state.videoUrl,
                postImageUrl = state.postImageUrl,
                backgroundImage = state.postImageUrl,
                feedPostCardAspectRatio = feedPostCardAspectRatio,
                embedContents = state.feedMediaPostFooterState.embedUiStates.map { EmbedContentMapper.toEmbedContent(it) },
                algoModel = state.algoModel,
            )
        }

        // Carries the same fields as the video branch, minus the video URL.
        FeedPostCardType.IMAGE -> {
            val state = postCardState as FeedMediaPostCardState
            FeedPostContent.Image(
                postId = id,
                communityId = communityId,
                channelId = state.channelId,
                communityOwnerId = communityOwnerId,
                postResultType = postResultType.value,
                commentCounts = commentCounts,
                likeCount = likeCount,
                avatarId = avatarId,
                description = state.feedMediaPostFooterState.postDescription,
                userId = state.userId,
                postUserAliasId = state.postUserAliasId,
                postCardType = postCardType.typeName,
                ownerType = ownerUiState.value,
                feedType = state.feedType.name,
                communityName = state.feedMediaPostHeaderState.communityName,
                contentTopic = state.feedMediaPostHeaderState.postContentTopic,
                clappedByDefault = state.feedMediaPostFooterState.clapButtonState,
                postShareLink = state.feedMediaPostFooterState.postShareLink,
                creatorName = postCreatorName,
                creatorAvatarUrl = state.feedMediaPostFooterState.avatarUrl,
                participantStateKind = participantStateKind,
                joinTypeStateKind = joinTypeStateKind,
                postImageUrl = state.postImageUrl,
                backgroundImage = state.postImageUrl,
                feedPostCardAspectRatio = feedPostCardAspectRatio,
                embedContents = state.feedMediaPostFooterState.embedUiStates.map { EmbedContentMapper.toEmbedContent(it) },
                algoModel = state.algoModel,
            )
        }

        // Text and any other card type are mapped as text posts
        else -> {
            // Text cards expose their header and footer under different property names than media
            // cards, and no image, video or background URL is sent.
            val state = postCardState as FeedPostTextCardState
            FeedPostContent.Text(
                postId = id,
                communityId = communityId,
                channelId = state.channelId,
                communityOwnerId = communityOwnerId,
                postResultType = postResultType.value,
                commentCounts = commentCounts,
                likeCount = likeCount,
                avatarId = avatarId,
                description = state.feedPostFooterState.postDescription,
                userId = state.userId,
                postUserAliasId = state.postUserAliasId,
                postCardType = postCardType.typeName,
                ownerType = ownerUiState.value,
                feedType = state.feedType.name,
                communityName = state.feedPostHeaderState.communityName,
                contentTopic = state.feedPostHeaderState.postContentTopic,
                clappedByDefault = state.feedPostFooterState.clapButtonState,
                postShareLink = state.feedPostFooterState.postShareLink,
                creatorName = postCreatorName,
                creatorAvatarUrl = state.feedPostFooterState.avatarUrl,
                participantStateKind = participantStateKind,
                joinTypeStateKind = joinTypeStateKind,
                feedPostCardAspectRatio = feedPostCardAspectRatio,
                embedContents = state.feedPostFooterState.embedUiStates.map { EmbedContentMapper.toEmbedContent(it) },
                algoModel = state.algoModel,
            )
        }
    }
