package com.zalroria.coto.features.postinteraction.comments.presentation.models

import app.autocomplete.AutoCompleteRequestModel
import app.autocomplete.AutoCompleteSuggestion
import app.autocomplete.JoinActionType
import app.general.extensions.ScreenEvent2
import data.remote.LoadResult
import app.ui.model.ButtonStyle
import app.ui.model.EmbedUiState
import app.ui.model.JoinAction
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningKindUi
import app.ui.model.OwnerRole
import app.ui.model.ThemeMode
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostCardWidgetState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostFooterState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostHeaderState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostCardType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostTextCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.PostResultType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.ClapButtonState
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.presentation.navigation.models.ToCommentScreen

/**
 * Every field has a default, so EMPTY and partial copy() calls need no arguments. bottomBarType is
 * derived from feedPostCardState rather than held as a field.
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
    val descriptionDetails: AutoCompleteRequestModel = AutoCompleteRequestModel(0),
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
         * A default-constructed instance: all ids and texts are empty, postCardType is UNKNOWN and
         * feedPostCardState is FeedPostCardWidgetState.EMPTY.
         */
        val EMPTY = PostCommentScreenUiState()
    }

    /**
     * Computed on every read from feedPostCardState, so it never needs to be set or kept in step
     * through copy(). Any resolver not listed, including IdleResolver (the builder's default),
     * gives INVALID.
     */
    val bottomBarType: JoinActionType
        get() = feedPostCardState.run {
            when (this.participantState) {
                is JoinActionResolver.UnknownStateResolver -> JoinActionType.SHARE_YOUR_THOUGHTS
                is JoinActionResolver.CancelStateResolver -> JoinActionType.CANCEL_REQUEST
                is JoinActionResolver.MemberResolver -> {
                    // Only OpenKindUi gives JOIN. Every other joining kind, including the
                    // UnknownKindUi default, gives REQUEST_TO_JOIN.
                    if (this.jointTypeState == JoiningKindUi.OpenKindUi) JoinActionType.JOIN
                    else JoinActionType.REQUEST_TO_JOIN
                }

                else -> JoinActionType.INVALID
            }

        }

    /**
     * Builds the card only from its arguments and never reads this state's fields. Parameters such
     * as postId and gainButtonText shadow the properties of the same name, so the result does not
     * depend on the receiver. Every callback defaults to a no-op.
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
        isFeatured: Boolean,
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
        isCommentable: Boolean,
    ): FeedPostCardWidgetState {
        // Every header, footer and card built here is tagged COMMENT_LIST, whatever screenType is
        // passed.
        val feedType = FeedType.COMMENT_LIST
        // onUserClick binds the post author's userId, postUserAliasId and screenType.
        // onMentionClick passes the raw callback through, so each mention supplies its own ids.
        val feedMediaPostHeaderState =
            FeedMediaPostHeaderState(
                description = description,
                communityId = communityId,
                communityName = communityName,
                postTopic = contentTopic,
                userAliasName = creatorName,
                userImageUrl = creatorAvatarUrl,
                postCardType = postCardType,
                feedType = feedType,
                onCommunityNameClick = onCommunityNameClick,
                onCommunityJoinClick = onCommunityJoinClick,
                onUserClick = { onUserImageClick(
                    userId,
                    postUserAliasId,
                    screenType
                ) } ,
                onMentionClick = onUserImageClick,
                footerTheme = if (postCardType != FeedPostCardType.TEXT) ThemeMode.LIGHT else ThemeMode.DARK,
                showPlayButton = postCardType == FeedPostCardType.VIDEO,
                participantState = participantState,
                jointTypeState = jointTypeState,
                embedUiList = embedUiStates,
            )

        // Same rule as the header's footerTheme above: TEXT gets DARK and every other type,
        // UNKNOWN included, gets LIGHT. Change both together.
        val footerVisibilityState =
            when {
                postCardType != FeedPostCardType.TEXT -> ThemeMode.LIGHT
                else -> ThemeMode.DARK
            }

        // One footer instance is shared by whichever card variant is chosen below. voteCount and
        // ownerId are fixed at 0 here. The like count reaches only the outer widget state.
        val footerCommonState = FeedMediaPostFooterState(
            postId = postId,
            description = description,
            voteCount = 0,
            userAliasName = creatorName,
            imageIconUrl = creatorAvatarUrl,
            feedType = feedType,
            postType = postCardType,
            buttonStyle = when {
                // The dark button style pairs with the DARK footer theme that TEXT cards get.
                postCardType == FeedPostCardType.TEXT -> ButtonStyle.SMALL_NO_PADDING_DARK
                else -> ButtonStyle.SMALL_NO_PADDING
            },
            onUserImageClick = { onUserImageClick(
                userId,
                postUserAliasId,
                screenType
            ) },
            footerTheme = footerVisibilityState,
            isFeatured = isFeatured,
            ownerId = 0,
            isCommentable = isCommentable,
            onPostFavoriteClick = onPostClapClick,
            onGetCoinsClicked = onGetCoinsClicked,
            onPostOptionClick = onPostOptionClick,
            communityId = communityId,
            channelId = channelId,
            postShareLink = postShareLink,
            onPostViewMenuClick = onPostViewMenuClick,
            screenType = screenType,
            gainButtonText = gainButtonText,
            gainButtonIconUrl = gainButtonIconUrl,
            gainShareDescriptionText = gainShareDescriptionText,
            embedUiList = embedUiStates,
            navigateToMentionUserProfile = { userId, postUserAliasId, screenType ->
                onUserImageClick(
                    userId,
                    postUserAliasId,
                    screenType
                )
            },
            onCommunityNameClick = onCommunityNameClick,
        )

        // Used as an expression with no else branch, so a new FeedPostCardType value will not
        // compile until it is handled here.
        val feedPostCardViewState = when (postCardType) {
            FeedPostCardType.VIDEO,
            FeedPostCardType.IMAGE -> {
                // VIDEO and IMAGE share the media card. showPlayButton is true only for VIDEO,
                // matching the header's flag.
                FeedMediaPostCardState(
                    postId = postId,
                    communityId = communityId,
                    channelId = channelId,
                    userAliasId = userId,
                    postUserAliasId = postUserAliasId,
                    videoUrl = videoUrl,
                    imageUrl = postImageUrl,
                    ranker = algoModel,
                    showPlayButton = postCardType == FeedPostCardType.VIDEO,
                    postCardType = postCardType,
                    itemClickCallback = onPostCardClick,
                    feedType = feedType,
                    aspectRatio = aspectRatio,
                    feedMediaPostHeaderState = feedMediaPostHeaderState,
                    footerState = footerCommonState,
                    ownerRole = ownerUiState
                )
            }

            FeedPostCardType.TEXT ->
                FeedPostTextCardState(
                    postId = postId,
                    ownerRole = ownerUiState,
                    headerState = feedMediaPostHeaderState,
                    footerState = footerCommonState,
                    userAliasId = userId,
                    postUserAliasId = postUserAliasId,
                    selectedTopicName = channelId,
                    feedType = feedType
                )

            // UNKNOWN returns the shared EMPTY text card, and the header and footer built above
            // are dropped.
            FeedPostCardType.UNKNOWN -> FeedPostTextCardState.EMPTY
        }

        // participantState and jointTypeState are stored here as well as in the header.
        // bottomBarType reads them from this object once it is placed in feedPostCardState.
        // mentions is always empty in states built here.
        return FeedPostCardWidgetState(
            postId = postId,
            postResultType = postResultType,
            communityId = communityId,
            ownerId = communityOwnerId,
            viewState = feedPostCardViewState,
            mentions = emptyList(),
            visibilityIconCode = creatorName,
            avatarId = creatorAvatarUrl,
            screenType = screenType,
            likeCount = likeCount,
            commentCount = commentCount,
            navigateToSeeAllUsers = onPostOpenSeeAllLikes,
            participantState = participantState,
            jointTypeState = jointTypeState,
            contentAspectRatio = aspectRatio,
            userImageUrl = avatarId,
            userAliasId = postUserAliasId,
            navigateCallback = onUserImageClick,
            postOwnerRole = ownerUiState,
            postCardType = postCardType,
            participantStateKind = participantStateKind,
            jointTypeStateKind = joinTypeStateKind
        )
    }

}
