/*
 * Holds everything a media post card footer needs to draw and react to: post text with its
 * mentions and hashtags, creator details, like state, theme and button style, community and
 * channel ids, and the click callbacks. The companion's from builds an instance from a RowItem,
 * and the lambdas it is given are stored unchanged. Every field has a default, so any value that
 * from does not set keeps that default. The state does no work of its own; taps reach callers only
 * through the stored lambdas.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards

import app.ui.model.ButtonStyle
import app.ui.model.EmbedUiState
import app.ui.model.JoinActionResolver
import app.ui.model.ThemeMode
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.ClapButtonState
import com.zalroria.coto.domain.models.feed.RowItem
import com.zalroria.coto.domain.models.post.getEmbedResult
import com.zalroria.coto.domain.models.user.getName
import com.zalroria.coto.presentation.general.models.State

/**
 * Immutable footer state. Because it is a data class that holds lambdas, the generated equals
 * compares those function values as objects, so two states built with different lambda instances
 * may not be equal even when all their data matches. commentsCount and likeCount are nullable but
 * default to 0. clapButtonState is a plain Boolean taken from the selectedState of a
 * ClapButtonState value.
 */
data class FeedMediaPostFooterState(
    override val id: String = "",
    val postDescription: String = "",
    val postTitle: String = "",
    val commentsCount: Int? = 0,
    val creatorName: String = "",
    val avatarId: String = "",
    val avatarUrl: String = "",
    val postUserAliasId: String = "",
    val isFullScreenMode: Boolean = false,
    val feedType: FeedType = FeedType.UNKNOWN,
    val postCardType: FeedPostCardType = FeedPostCardType.UNKNOWN,
    val individualCellType: ButtonStyle = ButtonStyle.SMALL_NO_PADDING,
    val onAvatarClick: () -> Unit = {},
    val colorMode: ThemeMode = ThemeMode.LIGHT,
    val clapButtonState: Boolean = ClapButtonState.DEFAULT.selectedState,
    val likeCount: Int? = 0,
    val initiallyUserLiked: Boolean = false,
    val isVideoCard: Boolean = false,
    val isMute: Boolean = true,
    val clapButtonSize: Int = 32,
    val muteIcon: Int? = null,
    val onMuteClick:() -> Unit = {},
    val participationState: JoinActionResolver = JoinActionResolver.IdleResolver,
    val onClapClick: (clicked: ClapButtonState) -> Unit = {},
    val onCommentCounterClick: () -> Unit = {},
    val onGetCoinsClicked: (String) -> Unit = { },
    val onMenuClick: (
        postId: String,
        createdBy: String,
        userName: String,
        message: String,
        postLink: String,
        onCloseBottomSheet: () -> Unit,
    ) -> Unit = { _, _, _, _, _, _ -> },
    val postCommunityId: String = "",
    val communityOwnerId: String = "",
    val channelId: String = "",
    val mentions: LinkedHashMap<String, String> = linkedMapOf(),
    val hashtags: LinkedHashMap<String, String> = linkedMapOf(),
    val postShareLink: String = "",
    val onReadMoreClick: () -> Unit = {},
    val onPostViewMenuClick: () -> Unit = {},
    val screenType: String = "",
    val gainButtonText: String = "",
    val gainButtonIconUrl: String = "",
    val gainShareDescriptionText: String = "",
    val embedUiStates: List<EmbedUiState> = emptyList(),
    val onUserImageClick:(rowItemId: String, creatorId: String, aliasId: String) -> Unit = {_, _, _ -> },
    val onCommunityNameClick: (controllerId: String ,communityId:String) -> Unit = {_, _ -> },
    val onAddCommentClick: (
        postId: String,
        channelId: String,
        communityId: String,
        creatorUserId: String,
        ) -> Unit = {_, _, _, _ -> },
) : State {

    companion object {
        /**
         * Shared all-defaults instance: empty strings and maps, UNKNOWN feed and card types, LIGHT
         * theme, and callbacks that do nothing.
         */
        val EMPTY = FeedMediaPostFooterState()

        /**
         * Maps one RowItem to footer state. If rowItem.post is null, every post-derived field
         * falls back: strings become "", maps become empty, embedUiStates becomes an empty list,
         * and clapButtonState becomes DEFAULT.selectedState. commentsCount is always set to 0
         * here. likeCount, isMute, muteIcon, isFullScreenMode, clapButtonSize, onAvatarClick,
         * onMuteClick and onCommentCounterClick are not passed, so they keep their defaults.
         * Required parameters sit between optional ones, so callers must use named arguments to
         * skip the optional ones.
         */
        fun from(
            rowItem: RowItem,
            postCardType: FeedPostCardType,
            onPostClapClick: (clicked: ClapButtonState) -> Unit = {},
            onPostOptionClick: (
                postId: String,
                createdBy: String,
                userName: String,
                message: String,
                postLink: String,
                onCloseBottomSheet: () -> Unit,
            ) -> Unit = { _, _, _, _, _, _ -> },
            feedType: FeedType,
            communityId: String,
            communityOwnerId: String = "",
            channelId: String,
            participantState: JoinActionResolver = JoinActionResolver.IdleResolver,
            onReadMoreClick: () -> Unit = {},
            onPostViewMenuClick: () -> Unit = {},
            onGetCoinsClicked: (String) -> Unit = { },
            screenType: String,
            gainButtonText: String,
            gainButtonIconUrl: String,
            gainShareDescriptionText: String,
            onUserImageClick: (rowItemId: String, creatorId: String, aliasId: String) -> Unit = {_, _, _ -> },
            onCommunityNameClick: (controllerId: String ,communityId:String) -> Unit = {_, _ -> },
            onAddCommentClick: (
                postId: String,
                channelId: String,
                communityId: String,
                creatorUserId: String,
            ) -> Unit = {_, _, _, _ -> },
        ): FeedMediaPostFooterState {
            // The embed result is computed once and reused for the description, mentions and
            // hashtags. When the post is null it is null, and all three fall back.
            val embedData = rowItem.post?.getEmbedResult()
            // postCardType decides three fields. TEXT gives DARK colorMode and the
            // SMALL_NO_PADDING_DARK style; every other type gives LIGHT and SMALL_NO_PADDING. Only
            // VIDEO sets isVideoCard. clapButtonState and initiallyUserLiked both read
            // likeStatusOfCurrentUser but use different fallbacks when it is null: clapButtonState
            // takes DEFAULT.selectedState and initiallyUserLiked takes false, so the two can
            // differ. Embeds map one-to-one, in order, to EmbedUiState values.
            return FeedMediaPostFooterState(
                id = rowItem.id,
                avatarId = rowItem.post?.avatarId() ?: "",
                clapButtonState = rowItem.post?.likeStatusOfCurrentUser ?: ClapButtonState.DEFAULT.selectedState,
                initiallyUserLiked = rowItem.post?.likeStatusOfCurrentUser ?: false,
                creatorName = rowItem.post?.createdBy?.getName().orEmpty(),
                avatarUrl = rowItem.post?.createdBy?.avatarUrl.orEmpty(),
                postUserAliasId = rowItem.post?.createdBy?.aliasId.orEmpty(),
                postTitle = rowItem.post?.title.orEmpty(),
                postDescription = embedData?.transformedDesc ?: "",
                commentsCount = 0,
                isVideoCard = postCardType == FeedPostCardType.VIDEO,
                mentions = embedData?.mentions ?: linkedMapOf(),
                hashtags = embedData?.hashtags ?: linkedMapOf(),
                colorMode = if (postCardType == FeedPostCardType.TEXT) ThemeMode.DARK else ThemeMode.LIGHT,
                postShareLink = rowItem.post?.postLink.orEmpty(),
                embedUiStates = rowItem.post?.embeds?.map { EmbedUiState.fromEmbed(it) }.orEmpty(),
                onClapClick = onPostClapClick,
                onMenuClick = onPostOptionClick,
                onReadMoreClick = onReadMoreClick,
                onPostViewMenuClick = onPostViewMenuClick,
                feedType = feedType,
                postCardType = postCardType,
                individualCellType = if (postCardType == FeedPostCardType.TEXT) ButtonStyle.SMALL_NO_PADDING_DARK else ButtonStyle.SMALL_NO_PADDING,
                postCommunityId = communityId,
                communityOwnerId = communityOwnerId,
                channelId = channelId,
                participationState = participantState,
                onGetCoinsClicked = onGetCoinsClicked,
                screenType = screenType,
                gainButtonText = gainButtonText,
                gainButtonIconUrl = gainButtonIconUrl,
                gainShareDescriptionText = gainShareDescriptionText,
                onUserImageClick = onUserImageClick,
                onCommunityNameClick = onCommunityNameClick,
                onAddCommentClick = onAddCommentClick,
            )
        }
    }
}
