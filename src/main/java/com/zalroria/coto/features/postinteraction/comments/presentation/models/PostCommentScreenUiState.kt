/*
 * Holds the immutable UI state of the post comment screen and builds the post card shown at its
 * top. toFeedPostCardState takes flat post fields and callbacks, builds one header and one footer,
 * wraps them in a media or text card chosen by postCardType, and returns a
 * FeedPostCardWidgetState. Once that result is stored in feedPostCardState, the computed
 * bottomBarType reads its participant and joining state to pick the join action.
 * Post.toFeedPostContent separately maps a domain Post into a Video, Image or Text FeedPostContent
 * by comparing its kind string.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.models

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostCardType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedType
import com.zalroria.coto.domain.models.post.Post
import com.zalroria.coto.domain.models.post.getEmbedResult
import com.zalroria.coto.domain.models.post.firstAssetRatio
import com.zalroria.coto.presentation.navigation.models.FeedPostContent
import community.cards.EmbedContentMapper
import app.ui.model.EmbedUiState
import app.ui.model.OwnerRole
import app.autocomplete.AutoCompleteRequestModel
import app.autocomplete.AutoCompleteSuggestion
import app.autocomplete.JoinActionType
import app.general.extensions.ScreenEvent2
import data.remote.LoadResult
import app.ui.model.ButtonStyle
import app.ui.model.JoinAction
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningKindUi
import app.ui.model.ThemeMode
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostCardWidgetState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostFooterState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostHeaderState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostTextCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.PostResultType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.ClapButtonState
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.presentation.navigation.models.ToCommentScreen

/**
 * Every property is a val with a default, so a no-argument instance is the empty state and each
 * update is a copy(). Some defaults to note: blockSuccessBottomSheetState starts Idle,
 * shareLinkRequestState starts as LoadResult.Loading, feedPostCardState starts as
 * FeedPostCardWidgetState.EMPTY, and screenToast is a nullable Int that starts null. id overrides
 * the State property and is separate from postId; both default to "".
 */
data class PostCommentScreenUiState(
    override val id: String = "",
    val userId: String = "",
    val userAliasId: String = "",
    val postUserAliasId: String = "",
    val showInputBar: Boolean = false,
    val isLoading: Boolean = false,
    val blockSuccessBottomSheetState: BlockSuccessBottomSheetState = BlockSuccessBottomSheetState.Idle,
    val clearThoughtsFocus: Boolean = false,
    val showKeyboard: Boolean = false,
    val clearText: Boolean = false,
    val descriptionDetails: AutoCompleteRequestModel = AutoCompleteRequestModel(),
    val mentionList: List<AutoCompleteSuggestion> = emptyList(),
    val hashtagList: List<AutoCompleteSuggestion> = emptyList(),
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
    val communityId: String = "",
    val communityOwnerId: String = "",
    val postId: String = "",
    val screenType: String = "",
    val gainButtonText: String = "",
    val gainShareDescriptionText: String = "",
    val gainButtonIconUrl: String = "",
    val copyToastMessage: String = "",
    val shareLinkToClipboard: Boolean = false,
    val postCardType: FeedPostCardType = FeedPostCardType.UNKNOWN,
    val feedPostCardState: FeedPostCardWidgetState = FeedPostCardWidgetState.EMPTY,
    val shareLinkRequestState: LoadResult = LoadResult.Loading,
    val fromScreen: ToCommentScreen = ToCommentScreen.UNKNOWN,
    val screenToast: Int? = null
) : State {
    companion object {
        /**
         * A single shared instance built from every default. Since all properties are val, any
         * change has to go through copy(), and EMPTY itself keeps the values it was built with.
         */
        val EMPTY = PostCommentScreenUiState()
    }

    /**
     * Computed on every read from feedPostCardState and not stored, so it changes only when a new
     * widget state is copied in. UnknownStateResolver gives SHARE_YOUR_THOUGHTS,
     * CancelStateResolver gives CANCEL_REQUEST, and MemberResolver gives JOIN or REQUEST_TO_JOIN
     * depending on the joining kind. Any other resolver gives INVALID.
     */
    val bottomBarType: JoinActionType
        get() = feedPostCardState.run {
            // Inside run the receiver is the FeedPostCardWidgetState, so this.participantState and
            // this.jointTypeState are the widget's copies. Branches match by type with is, so a
            // subclass of one of these resolvers takes that resolver's branch.
            when (this.participantState) {
                is JoinActionResolver.UnknownStateResolver -> JoinActionType.SHARE_YOUR_THOUGHTS
                is JoinActionResolver.CancelStateResolver -> JoinActionType.CANCEL_REQUEST
                is JoinActionResolver.MemberResolver -> {
                    // Only a jointTypeState equal to OpenKindUi yields JOIN. Every other joining
                    // kind under a MemberResolver yields REQUEST_TO_JOIN.
                    if (this.jointTypeState == JoiningKindUi.OpenKindUi) JoinActionType.JOIN
                    else JoinActionType.REQUEST_TO_JOIN
                }

                else -> JoinActionType.INVALID
            }

        }

    /**
     * Reads no property of the receiver. Parameters such as screenType, postId, communityId,
     * userId and postUserAliasId shadow the same-named properties, so the result depends only on
     * the arguments, and calling it on EMPTY gives the same state. The steps run header, then
     * footer, then card variant, then wrapper, because the variant and the wrapper embed the
     * earlier pieces. Callbacks default to no-ops and pass through unchanged. In the footer,
     * clapButtonState comes from clappedByDefault and initiallyUserLiked comes from claimed, which
     * are two separate inputs.
     */
    fun toFeedPostCardState(
        screenType: String,
        algoModel: String,
        postCardType: FeedPostCardType,
        postId: String,
        communityId: String,
        communityOwnerId: String,
        channelId: String,
        postResultType: PostResultType,
        likeCount: Int,
        commentCount: Int,
        avatarId: String,
        description: String,
        participantStateKind: String,
        joinTypeStateKind: String,
        userId: String,
        postUserAliasId: String,
        ownerUiState: OwnerRole,
        communityName: String,
        contentTopic: String,
        clappedByDefault: Boolean,
        postShareLink: String,
        creatorName: String,
        creatorAvatarUrl: String,
        videoUrl: String,
        postImageUrl: String,
        aspectRatio: Float,
        onUserImageClick: (String, String, String) -> Unit = {_, _, _ -> },
        participantState: JoinActionResolver = JoinActionResolver.IdleResolver,
        jointTypeState: JoiningKindUi = JoiningKindUi.UnknownKindUi,
        onCommunityNameClick: (communityId: String, communityAliasId: String) -> Unit = { _, _ -> },
        onCommunityJoinClick: (
            communityId: String,
            action: JoinAction,
            recommendationToken: String
        ) -> Unit = { _, _, _ -> },
        onPostClapClick: (ClapButtonState) -> Unit = { },
        onPostViewMenuClick: () -> Unit = { },
        onPostOptionClick: (
            postId: String,
            communityId: String,
            postUserAliasId: String,
            postImageUrl: String,
            screenType: String,
            updateItemVisibilityUi: () -> Unit
        ) -> Unit = { _, _, _, _, _, _ -> },
        onPostOpenSeeAllLikes: (
            postId: String,
            clapsCount: String,
            participationState: JoinActionResolver,
            recommendationToken: String,
            screenType: String
        ) -> Unit = { _, _, _, _, _ ->

        },
        onPostCardClick: (FeedMediaPostCardState) -> Unit = { },
        onGetCoinsClicked: (String) -> Unit = { },
        embedUiStates: List<EmbedUiState> = emptyList(),
        gainButtonText: String,
        gainShareDescriptionText: String,
        gainButtonIconUrl: String,
        claimed: Boolean,
    ): FeedPostCardWidgetState {
        // Fixed to COMMENT_LIST for the header, the footer and both card variants, whatever the
        // caller passes. Post.toFeedPostContent below records FULL_SCREEN instead, and the wrapper
        // itself takes no feed type.
        val feedType = FeedType.COMMENT_LIST
        // Only TEXT gets ThemeMode.DARK; VIDEO, IMAGE and UNKNOWN all get LIGHT, and isVideoCard
        // is true only for VIDEO. onAvatarClick captures userId, postUserAliasId and screenType at
        // build time. For example, with "u1", "a1" and "comments" as arguments, a tap calls
        // onUserImageClick("u1", "a1", "comments"). onUserImageClick itself is also passed
        // unchanged.
        val feedMediaPostHeaderState =
            FeedMediaPostHeaderState(
                postDescription = description,
                communityId = communityId,
                communityName = communityName,
                postContentTopic = contentTopic,
                creatorName = creatorName,
                avatarUrl = creatorAvatarUrl,
                postCardType = postCardType,
                feedType = feedType,
                onCommunityNameClick = onCommunityNameClick,
                onCommunityJoinClick = onCommunityJoinClick,
                onAvatarClick = { onUserImageClick(
                    userId,
                    postUserAliasId,
                    screenType
                ) } ,
                onUserImageClick = onUserImageClick,
                colorMode = if (postCardType != FeedPostCardType.TEXT) ThemeMode.LIGHT else ThemeMode.DARK,
                isVideoCard = postCardType == FeedPostCardType.VIDEO,
                participantState = participantState,
                jointTypeState = jointTypeState,
                embedUiStates = embedUiStates,
            )

        // Repeats the header's colorMode rule for the footer: DARK only for TEXT, and LIGHT for
        // every other type, including UNKNOWN. The two rules are written separately, so changing
        // one does not change the other.
        val footerVisibilityState =
            when {
                postCardType != FeedPostCardType.TEXT -> ThemeMode.LIGHT
                else -> ThemeMode.DARK
            }

        // One footer instance is shared by whichever card variant is chosen below. likeCount and
        // commentsCount are fixed at 0 here. The like count reaches only the outer widget state.
        val footerCommonState = FeedMediaPostFooterState(
            id = postId,
            postDescription = description,
            likeCount = 0,
            creatorName = creatorName,
            avatarUrl = creatorAvatarUrl,
            feedType = feedType,
            postCardType = postCardType,
            individualCellType = when {
                // The dark button style pairs with the dark footer colorMode for TEXT, while
                // VIDEO, IMAGE and UNKNOWN all take SMALL_NO_PADDING. Keep this check in step with
                // footerVisibilityState if either one changes.
                postCardType == FeedPostCardType.TEXT -> ButtonStyle.SMALL_NO_PADDING_DARK
                else -> ButtonStyle.SMALL_NO_PADDING
            },
            onAvatarClick = { onUserImageClick(
                userId,
                postUserAliasId,
                screenType
            ) },
            colorMode = footerVisibilityState,
            clapButtonState = clappedByDefault,
            commentsCount = 0,
            initiallyUserLiked = claimed,
            onClapClick = onPostClapClick,
            onGetCoinsClicked = onGetCoinsClicked,
            onMenuClick = onPostOptionClick,
            postCommunityId = communityId,
            channelId = channelId,
            postShareLink = postShareLink,
            onPostViewMenuClick = onPostViewMenuClick,
            screenType = screenType,
            gainButtonText = gainButtonText,
            gainButtonIconUrl = gainButtonIconUrl,
            gainShareDescriptionText = gainShareDescriptionText,
            embedUiStates = embedUiStates,
            onUserImageClick = { userId, postUserAliasId, screenType ->
                onUserImageClick(
                    userId,
                    postUserAliasId,
                    screenType
                )
            },
            onCommunityNameClick = onCommunityNameClick,
        )

        // Used as an expression with no else branch, so it must cover every FeedPostCardType
        // value, and adding a value to that type will not compile until a branch is added here.
        // The header and footer built above are shared by reference with whichever branch is
        // taken.
        val feedPostCardViewState = when (postCardType) {
            // VIDEO and IMAGE build the same FeedMediaPostCardState and differ only in isVideoCard
            // and postCardType. Both receive videoUrl and postImageUrl as given, so an IMAGE card
            // keeps whatever videoUrl the caller passed. algoModel is used only in this branch.
            FeedPostCardType.VIDEO,
            FeedPostCardType.IMAGE -> {
                FeedMediaPostCardState(
                    id = postId,
                    communityId = communityId,
                    channelId = channelId,
                    userId = userId,
                    postUserAliasId = postUserAliasId,
                    videoUrl = videoUrl,
                    postImageUrl = postImageUrl,
                    algoModel = algoModel,
                    isVideoCard = postCardType == FeedPostCardType.VIDEO,
                    postCardType = postCardType,
                    onPostCardClick = onPostCardClick,
                    feedType = feedType,
                    feedPostCardAspectRatio = aspectRatio,
                    feedMediaPostHeaderState = feedMediaPostHeaderState,
                    feedMediaPostFooterState = footerCommonState,
                    ownerUiState = ownerUiState
                )
            }

            // The text card takes no media fields, so videoUrl, postImageUrl, algoModel and
            // onPostCardClick are ignored for TEXT, and aspectRatio reaches only the wrapper.
            // communityId likewise goes only to the header, footer and wrapper here.
            FeedPostCardType.TEXT ->
                FeedPostTextCardState(
                    id = postId,
                    ownerUiState = ownerUiState,
                    feedPostHeaderState = feedMediaPostHeaderState,
                    feedPostFooterState = footerCommonState,
                    userId = userId,
                    postUserAliasId = postUserAliasId,
                    channelId = channelId,
                    feedType = feedType
                )

            // UNKNOWN drops the header and footer and uses the shared FeedPostTextCardState.EMPTY,
            // so none of the callbacks or post text reach the card. The wrapper below still
            // carries the real postId, counts, community ids and participant state, so its id and
            // the card's id can differ.
            FeedPostCardType.UNKNOWN -> FeedPostTextCardState.EMPTY
        }

        // participantState and jointTypeState are stored here as well as in the header.
        // bottomBarType reads them from this object once it is placed in feedPostCardState.
        // postCommentStateList is always empty in states built here.
        return FeedPostCardWidgetState(
            id = postId,
            postResultType = postResultType,
            communityId = communityId,
            communityOwnerId = communityOwnerId,
            postCardState = feedPostCardViewState,
            postCommentStateList = emptyList(),
            postCreatorName = creatorName,
            postAvatarUrl = creatorAvatarUrl,
            screenType = screenType,
            likeCount = likeCount,
            commentCounts = commentCount,
            seeAllLikes = onPostOpenSeeAllLikes,
            participantState = participantState,
            jointTypeState = jointTypeState,
            feedPostCardAspectRatio = aspectRatio,
            avatarId = avatarId,
            postUserAliasId = postUserAliasId,
            onUserImageClick = onUserImageClick,
            ownerUiState = ownerUiState,
            postCardType = postCardType,
            participantStateKind = participantStateKind,
            joinTypeStateKind = joinTypeStateKind
        )
    }

}


/**
 * kind is compared as a string with each typeName. Any other value, including an unknown kind,
 * falls to the text branch, which always sets postCardType to TEXT. All three branches set
 * postResultType to "feed" and feedType to FULL_SCREEN.
 */
fun Post.toFeedPostContent(embedContentMapper: EmbedContentMapper): FeedPostContent =
    when (this.kind) {
        // A post without a community gets "" for communityId, communityOwnerId,
        // communityName, participantStateKind and joinTypeStateKind. An ownerType with no matching OwnerRole value
        // becomes UNKNOWN, and a post with no asset ratio gets feedPostCardAspectRatio 0f. Both thumbnail
        // fields hold the same value.
        FeedPostCardType.VIDEO.typeName -> FeedPostContent.Video(
            postId = this.id,
            communityId = this.community?.id ?: "",
            channelId = this.channelId,
            communityOwnerId = this.community?.createdBy?.id ?: "",
            postResultType = "feed",
            commentCounts = this.commentCount,
            likeCount = this.likeCount,
            avatarId = this.avatarId(),
            description = this.getEmbedResult().transformedDesc,
            userId = this.createdBy.id,
            postUserAliasId = this.createdBy.aliasId,
            postCardType = FeedPostCardType.VIDEO.typeName,
            ownerType = (OwnerRole.values().find { it.value == this.ownerType.value } ?: OwnerRole.UNKNOWN).value,
            feedType = FeedType.FULL_SCREEN.name,
            communityName = this.community?.title ?: "",
            contentTopic = this.title,
            creatorName = this.avatarName(),
            clappedByDefault = this.likeStatusOfCurrentUser,
            postShareLink = this.postLink,
            creatorAvatarUrl = this.createdBy.avatarUrl,
            participantStateKind = this.community?.participationStatus?.value ?: "",
            joinTypeStateKind = this.community?.joiningType?.kind?.value ?: "",
            videoUrl = this.videoUrl(),
            postImageUrl = this.videoThumbnail(),
            backgroundImage = this.videoThumbnail(),
            feedPostCardAspectRatio = this.firstAssetRatio ?: 0f,
            embedContents = this.embeds.map { embed ->
                EmbedContentMapper.toEmbedContent(
                    EmbedUiState.Factory.fromEmbed(embed)
                )
            }
        )

        // postImageUrl and backgroundImage both come from the same imageUrl() call result.
        FeedPostCardType.IMAGE.typeName -> FeedPostContent.Image(
            postId = this.id,
            communityId = this.community?.id ?: "",
            channelId =this.channelId,
            communityOwnerId = this.community?.createdBy?.id?: "",
            postResultType = "feed",
            commentCounts = this.commentCount,
            likeCount = this.likeCount,
            avatarId = this.avatarId(),
            description = this.getEmbedResult().transformedDesc,
            userId = this.createdBy.id,
            postUserAliasId = this.createdBy.aliasId,
            postCardType = FeedPostCardType.IMAGE.typeName,
            ownerType = (OwnerRole.values().find { it.value == this.ownerType.value } ?: OwnerRole.UNKNOWN).value,
            feedType = FeedType.FULL_SCREEN.name,
            communityName = this.community?.title ?: "",
            contentTopic = this.title,
            creatorName = this.avatarName(),
            clappedByDefault = this.likeStatusOfCurrentUser,
            postShareLink = this.postLink,
            creatorAvatarUrl = this.createdBy.avatarUrl,
            participantStateKind = this.community?.participationStatus?.value?:"",
            joinTypeStateKind = this.community?.joiningType?.kind?.value?:"",
            postImageUrl = this.imageUrl(),
            backgroundImage = this.imageUrl(),
            feedPostCardAspectRatio = this.firstAssetRatio ?: 0f,
            embedContents = this.embeds.map { embed ->
                EmbedContentMapper.toEmbedContent(
                    EmbedUiState.Factory.fromEmbed(embed)
                )
            }
        )
        else -> FeedPostContent.Text(
            postId = this.id,
            communityId = this.community?.id ?: "",
            channelId = this.channelId,
            communityOwnerId = this.community?.createdBy?.id ?: "",
            postResultType = "feed",
            commentCounts = this.commentCount,
            likeCount = this.likeCount,
            avatarId = this.avatarId(),
            description = this.getEmbedResult().transformedDesc,
            userId = this.createdBy.id,
            postUserAliasId = this.createdBy.aliasId,
            postCardType = FeedPostCardType.TEXT.typeName,
            ownerType = (OwnerRole.values().find { it.value == this.ownerType.value } ?: OwnerRole.UNKNOWN).value,
            feedType = FeedType.FULL_SCREEN.name,
            communityName = this.community?.title ?: "",
            contentTopic = this.title,
            creatorName = this.avatarName(),
            clappedByDefault = this.likeStatusOfCurrentUser,
            postShareLink = this.postLink,
            creatorAvatarUrl = this.createdBy.avatarUrl,
            participantStateKind = this.community?.participationStatus?.value ?: "",
            joinTypeStateKind = this.community?.joiningType?.kind?.value ?: "",
            feedPostCardAspectRatio = this.firstAssetRatio ?: 0f,
            embedContents = this.embeds.map { embed ->
                EmbedContentMapper.toEmbedContent(
                    EmbedUiState.Factory.fromEmbed(embed)
                )
            }
        )
    }
