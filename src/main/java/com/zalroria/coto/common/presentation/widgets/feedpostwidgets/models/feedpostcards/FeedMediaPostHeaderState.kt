/*
 * Holds the immutable display state for a feed media post header. It carries the post text,
 * community and creator details, the theme and card flags, the join state, and the parsed embeds,
 * mentions and hashtags, along with the click callbacks the header invokes. The companion's from
 * builds it from a RowItem: it reads the post once and its embed result once, and falls back to
 * empty strings, lists or maps wherever the post or a nested field is null.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards

import app.ui.model.EmbedUiState
import app.ui.model.JoinAction
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningKindUi
import app.ui.model.ThemeMode
import com.zalroria.coto.domain.models.feed.RowItem
import com.zalroria.coto.domain.models.post.getEmbedResult
import com.zalroria.coto.domain.models.user.getName
import com.zalroria.coto.presentation.general.models.State

/**
 * Every field has a default, so callers can set only what they know. Callbacks default to no-ops,
 * so an unset handler does nothing when triggered. mentions and hashtags are LinkedHashMaps, which
 * keep insertion order.
 */
data class FeedMediaPostHeaderState(
    override val id: String = "",
    val postTitle: String = "",
    val postDescription: String = "",
    val postContentTopic: String = "",
    val communityId: String = "",
    val communityName: String = "",
    val communityAvatarImageUrl: String = "",
    val creatorName: String = "",
    val avatarId: String = "",
    val avatarUrl: String = "",
    val postUserAliasId: String = "",
    val from: String? = null,
    val to: String? = null,
    val postCardType: FeedPostCardType = FeedPostCardType.UNKNOWN,
    val feedType: FeedType = FeedType.UNKNOWN,
    val onCommunityNameClick: (String, String) -> Unit = { _, _ -> },
    val onCommunityJoinClick: (String, JoinAction, String) -> Unit = { _, _, _ -> },
    val onAvatarClick: () -> Unit = {},
    val onUserImageClick: (aliasId: String, id: String, from: String) -> Unit = { _, _, _ -> },
    val colorMode: ThemeMode = ThemeMode.LIGHT,
    val isFullScreenMode: Boolean = false,
    val isVideoCard: Boolean = false,
    val showCommunityIcon: Boolean = true,
    val muteIcon: Int? = null,
    val participantState: JoinActionResolver = JoinActionResolver.IdleResolver,
    val jointTypeState: JoiningKindUi = JoiningKindUi.UnknownKindUi,
    val screenType: String = "",
    val embedUiStates: List<EmbedUiState> = emptyList(),
    val mentions: LinkedHashMap<String, String> = linkedMapOf(),
    val hashtags: LinkedHashMap<String, String> = linkedMapOf(),
    val onCloseClick: () -> Unit = {},
    val onMuteClick: () -> Unit = {},
) : State {
    companion object {
        /**
         * All-defaults instance with empty strings, UNKNOWN card and feed types, LIGHT theme and
         * the idle join resolver.
         */
        val EMPTY = FeedMediaPostHeaderState()

        /**
         * communityId comes from the parameter, not from post.community. from, to, muteIcon,
         * isFullScreenMode, showCommunityIcon, onAvatarClick, onCloseClick and onMuteClick are not
         * set here, so they keep their defaults.
         */
        fun from(
            rowItem: RowItem,
            postCardType: FeedPostCardType,
            feedType: FeedType,
            participantState: JoinActionResolver = JoinActionResolver.IdleResolver,
            jointTypeState: JoiningKindUi = JoiningKindUi.UnknownKindUi,
            onCommunityNameClick: (communityId: String, title: String) -> Unit = { _, _ -> },
            onCommunityJoinClick: (communityId: String, menuClickAction: JoinAction, from: String) -> Unit = { _, _, _ -> },
            onUserImageClick: (aliasId: String, id: String, from: String) -> Unit = { _, _, _ -> },
            communityId: String,
            screenType: String,
        ): FeedMediaPostHeaderState {
            // post may be null, and every read below uses safe calls. A RowItem without a post
            // yields empty text fields, with only the passed-in values and the card-type flags
            // filled.
            val post = rowItem.post
            // Computed once and reused for the description, mentions and hashtags, rather than
            // parsing the post three times.
            val embedResult = post?.getEmbedResult()

            // postTitle and postContentTopic both take post.title. A TEXT card gives DARK and
            // isVideoCard false; a VIDEO card gives LIGHT and true; any other type gives LIGHT and
            // false.
            return FeedMediaPostHeaderState(
                postTitle = post?.title ?: "",
                postDescription = embedResult?.transformedDesc ?: "",
                postContentTopic = post?.title ?: "",
                communityId = communityId,
                communityName = post?.community?.title ?: "",
                communityAvatarImageUrl = post?.community?.avatar ?: "",
                creatorName = post?.createdBy?.getName() ?: "",
                avatarId = post?.avatarId() ?: "",
                avatarUrl = post?.createdBy?.avatarUrl ?: "",
                postUserAliasId = post?.createdBy?.aliasId ?: "",
                postCardType = postCardType,
                feedType = feedType,
                onCommunityNameClick = onCommunityNameClick,
                onCommunityJoinClick = onCommunityJoinClick,
                onUserImageClick = onUserImageClick,
                colorMode = if (postCardType == FeedPostCardType.TEXT) ThemeMode.DARK else ThemeMode.LIGHT,
                isVideoCard = postCardType == FeedPostCardType.VIDEO,
                participantState = participantState,
                jointTypeState = jointTypeState,
                screenType = screenType,
                embedUiStates = post?.embeds?.map { EmbedUiState.fromEmbed(it) } ?: emptyList(),
                mentions = embedResult?.mentions ?: linkedMapOf(),
                hashtags = embedResult?.hashtags ?: linkedMapOf(),
            )
        }
    }
}
