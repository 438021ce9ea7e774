/*
 * Holds the UI state of a feed post widget and builds it from a domain Row. The companion's from
 * turns each row item into a FeedPostCardWidgetState and gives every card the same click callbacks
 * and gain button texts, so actions on any card reach the caller through those shared lambdas. The
 * widget itself keeps only the row's id and display size, the card list, and the
 * onScreenEventShown callback that pairs with screenEvent.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.ClapButtonState
import com.zalroria.coto.domain.models.feed.Row
import com.zalroria.coto.domain.models.post.firstAssetRatio
import com.zalroria.coto.presentation.general.models.State
import app.general.extensions.ScreenEvent2 as ScreenEvent
import app.ui.model.JoinAction
import app.ui.model.JoinActionResolver

/**
 * Satisfies State through the overridden id. Because this is a data class, equals and copy include
 * the onScreenEventShown lambda, which compares by reference. Two states built from identical data
 * but with different lambda instances are therefore not equal.
 */
data class FeedPostWidgetState(
    override val id: String = "",
    val userId: String = "",
    val userAliasId: String = "",
    val screenType: String = "",
    val gainButtonText: String = "",
    val widgetDisplaySize: Int = 0,
    val feedPostCardWidgetStates: List<FeedPostCardWidgetState> = emptyList(),
    val screenEvent: ScreenEvent = ScreenEvent.NoEvent,
    val isLoading: Boolean = false,
    val onScreenEventShown: () -> Unit = { },
) : State {
    companion object {
        /**
         * Shared instance with every field at its default: empty strings, zero display size, no
         * cards, NoEvent, not loading, and a no-op onScreenEventShown.
         */
        val EMPTY = FeedPostWidgetState()
        /**
         * Every callback except onScreenEventShown defaults to a no-op lambda, so callers pass
         * only the handlers they use. onScreenEventShown has no default, so it must always be
         * supplied, and it is stored on the widget rather than on the cards. Each callback is
         * handed to every card as the same instance, and the row's resultType is passed to each
         * card unchanged. screenType and the three gain strings are also copied into each card as
         * given. For example, a row with two items yields two cards that call the same
         * onPostClapClick, each with its own aspect ratio from its own post.
         */
        fun from(
            row: Row,
            screenType: String,
            gainButtonText: String,
            gainButtonIconUrl: String,
            gainShareDescriptionText: String,
            seeAllCommentsClick: (String, String, JoinActionResolver, String, String) -> Unit = { _, _, _, _, _ -> },
            seeAllLikes: (String, String, JoinActionResolver, String, String) -> Unit = { _, _, _, _, _ -> },
            onAddCommentClick: (String, String, String, String) -> Unit = { _, _, _, _ -> },
            onCommentOptionClick: (String, String, String, String, String, () -> Unit) -> Unit = { _, _, _, _, _, _ -> },
            /*
                onComment clap button click
             */
            onCommentClapClick: (String, ClapButtonState) -> Unit = { _, _ -> },
            /*
                on Post clap button click
             */
            onPostClapClick: (ClapButtonState) -> Unit = {},
            onGetCoinsClicked: (String) -> Unit = {},
            onPostOptionClick: (String, String, String, String, String, () -> Unit) -> Unit = { _, _, _, _, _, _ -> },
            onPostCardClick: (State) -> Unit = {},
            onCommunityNameClick: (String, String) -> Unit = { _, _ ->},
            onCommunityJoinClick: (String, JoinAction, String) -> Unit = { _, _, _ -> },
            onScreenEventShown: () -> Unit,
            onUserImageClick: (String, String, String) -> Unit = { _, _,_ -> },
            onReadMoreClick: (String, String, JoinActionResolver, String, String) -> Unit = { _, _,_,_,_ -> },
            onPostViewMenuClick: () -> Unit = {},
            onCommentViewMenuClick: () -> Unit = {},
        ): FeedPostWidgetState {
            // Builds one card state per row item, in the same order, so an empty rowItems gives an
            // empty card list. When the item has no post, or firstAssetRatio is null,
            // slotCount falls back to 4f / 3f (about 1.333). creatorId becomes an empty string if
            // the post, community or creator is missing. The feed type comes from the row's
            // renderTemplate and is the same for every card.
            return FeedPostWidgetState(
                id = row.id,
                widgetDisplaySize = row.widgetDisplaySize,
                feedPostCardWidgetStates = row.rowItems.map { item ->
                    FeedPostCardWidgetState.from(
                        rowItem = item,
                        rowResultType = row.resultType,
                        seeAllCommentsClick = seeAllCommentsClick,
                        seeAllLikes = seeAllLikes,
                        onAddCommentClick = onAddCommentClick,
                        onGetCoinsClicked = onGetCoinsClicked,
                        onCommentOptionClick = onCommentOptionClick,
                        onCommentClapClick = onCommentClapClick,
                        onPostClapClick = onPostClapClick,
                        onPostOptionClick = onPostOptionClick,
                        onPostCardClick = onPostCardClick,
                        onCommunityNameClick = onCommunityNameClick,
                        onCommunityJoinClick = onCommunityJoinClick,
                        feedPostCardAspectRatio = item.post?.firstAssetRatio  ?: 4f / 3f,
                        onUserImageClick = onUserImageClick,
                        onReadMoreClick = onReadMoreClick,
                        onPostViewMenuClick = onPostViewMenuClick,
                        onCommentViewMenuClick = onCommentViewMenuClick,
                        feedType = FeedPostCardWidgetState.getFeedType(row.renderTemplate),
                        communityOwnerId = item.post?.community?.createdBy?.id.orEmpty(),

                        //Pass the screenType to the mapper
                        screenType = screenType,
                        gainButtonText = gainButtonText,
                        gainButtonIconUrl = gainButtonIconUrl,
                        gainShareDescriptionText = gainShareDescriptionText

                    )
                },
                onScreenEventShown = onScreenEventShown
            )
        }
    }
}
