/*
 * Holds the immutable UI state for one media post card in a feed and builds it from a RowItem. The
 * from factory reads the post's fields, turning each missing one into an empty string. It derives
 * the color mode, video flags, image source and owner role from the card type and the post. Header
 * and footer states and the click callbacks are passed through unchanged, and header(), footer()
 * and isAdmin() read them back.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards

import com.zalroria.coto.domain.models.feed.RowItem
import com.zalroria.coto.presentation.general.models.State
import app.ui.model.ButtonStyle
import app.ui.model.OwnerRole
import app.ui.model.ThemeMode

data class FeedMediaPostCardState(
    override val id: String = "",
    val communityId: String = "",
    val channelId: String = "",
    val postContentTopic: String = "",
    val postContentDescription: String = "",
    val colorMode: ThemeMode = ThemeMode.LIGHT,
    val userId: String = "",
    val postUserAliasId: String = "",
    val videoUrl: String = "",
    val postImageUrl: String = "",
    val screenType: String = "",
    val algoModel: String = "",
    val isVideoCard: Boolean = false,
    val isVideoPlaying: Boolean = true,
    val isPlayViewShown: Boolean = false,
    val postCardType: FeedPostCardType = FeedPostCardType.UNKNOWN,
    val postImageAlpha: Float = 1f,
    val onPostCardClick: (FeedMediaPostCardState) -> Unit = {},
    val onPostViewMenuClick: () -> Unit = {},

    val feedType: FeedType = FeedType.UNKNOWN,
    val feedPostCardAspectRatio: Float = 4 / 3f,
    val feedMediaPostHeaderState: FeedMediaPostHeaderState = FeedMediaPostHeaderState.EMPTY,
    val feedMediaPostFooterState: FeedMediaPostFooterState = FeedMediaPostFooterState.EMPTY,
    val ownerUiState: OwnerRole = OwnerRole.UNKNOWN,
    val outlineIndividualCellType: ButtonStyle = when(feedType) {
        // feedType is declared before this parameter, so the default sees the caller's feedType.
        // HOME_FEED gives the large style, and every other type, UNKNOWN included, gives the small
        // one. from never passes this argument, so cards it builds always use this default.
        FeedType.HOME_FEED -> ButtonStyle.LARGE_NO_PADDING_DARK
        else -> ButtonStyle.SMALL_NO_PADDING_DARK
    },

) : State {
    fun footer(): FeedMediaPostFooterState {
        return feedMediaPostFooterState
    }

    fun header(): FeedMediaPostHeaderState {
        return feedMediaPostHeaderState
    }

    // True only for COTO_ADMIN; every other role, UNKNOWN included, counts as not admin.
    fun isAdmin(): Boolean {
        return ownerUiState == OwnerRole.COTO_ADMIN
    }

    companion object {
        /**
         * Every field takes its default here, so isVideoPlaying is true while isVideoCard is
         * false.
         */
        val EMPTY = FeedMediaPostCardState()

        /**
         * The aspect ratio, communityId, screenType and algoModel have no defaults and are copied
         * into the state unchanged.
         */
        fun from(
            rowItem: RowItem,
            postCardType: FeedPostCardType = FeedPostCardType.UNKNOWN,
            feedType: FeedType = FeedType.UNKNOWN,
            onPostCardClick: (FeedMediaPostCardState) -> Unit = {},
            onPostViewMenuClick: () -> Unit = {},
            headerState: FeedMediaPostHeaderState = FeedMediaPostHeaderState.EMPTY,
            footerState: FeedMediaPostFooterState = FeedMediaPostFooterState.EMPTY,
            feedPostCardAspectRatio: Float,
            communityId: String,
            screenType: String,
            algoModel: String,
        ): FeedMediaPostCardState {

            val id = rowItem.id // rowItem id
            val title = rowItem.post?.title ?: ""
            val description = rowItem.post?.description ?: ""
            // Only TEXT cards get the dark mode; VIDEO, UNKNOWN and every other type stay light.
            val colorMode = if (postCardType == FeedPostCardType.TEXT) ThemeMode.DARK else ThemeMode.LIGHT
            val channelId = rowItem.post?.channelId ?: ""
            val userId = rowItem.post?.createdBy?.id ?: ""
            val postUserAliasId = rowItem.post?.createdBy?.aliasId ?: ""
            val videoUrl = rowItem.post?.videoUrl() ?: ""
            val isVideoCard = postCardType == FeedPostCardType.VIDEO

            // The role is found by comparing each OwnerRole's value with the post's owner type
            // value; when nothing matches, the role is UNKNOWN.
            val ownerUiState: OwnerRole = OwnerRole.values().find { it.value == (rowItem.post?.ownerType?.value ?: "") } ?: OwnerRole.UNKNOWN

            // isVideoPlaying is set to false here, unlike the constructor default of true, so a
            // video card starts paused with the play view shown. postImageUrl takes the video
            // thumbnail for VIDEO cards and the post image for all others.
            return FeedMediaPostCardState(
               id = id,
                communityId = communityId,
                channelId = channelId,
                postContentTopic = title,
                postContentDescription = description,
                colorMode = colorMode,
                userId = userId,
                postUserAliasId = postUserAliasId,
                videoUrl = videoUrl,
                postImageUrl = if(isVideoCard) rowItem.post?.videoThumbnail() ?: "" else rowItem.post?.imageUrl() ?: "",
                screenType = screenType,
                algoModel = algoModel,
                isVideoCard = isVideoCard,
                isVideoPlaying = false,
                isPlayViewShown = isVideoCard,
                postCardType = postCardType, onPostCardClick = onPostCardClick, onPostViewMenuClick = onPostViewMenuClick,
                feedType = feedType,
                feedPostCardAspectRatio = feedPostCardAspectRatio,
                feedMediaPostHeaderState = headerState,
                feedMediaPostFooterState = footerState,
                ownerUiState = ownerUiState,
            )
        }
    }
}
