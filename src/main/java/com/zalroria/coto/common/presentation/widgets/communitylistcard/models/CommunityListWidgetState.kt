/*
 * Builds a community list widget's state from a feed `Row`. Row fields are copied into widget
 * fields, and each row item becomes a card state sharing the caller's callbacks. The defaults let
 * `EMPTY` describe a widget with no cards and no-op callbacks.
 */
package com.zalroria.coto.common.presentation.widgets.communitylistcard.models

import app.general.extensions.ScreenEvent2
import com.zalroria.coto.domain.models.feed.Row
import com.zalroria.coto.presentation.general.models.State

data class CommunityListWidgetState(
    override val id: String = "",
    val hasMore: Boolean = false,
    val title: String = "",
    val widgetDisplaySize: Int = 0,
    val communityListCardList: List<CommunityHorizontalCardState> = emptyList(),
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
    val onSeeAllClicked: () -> Unit = {},
    val onScreenEventShown: () -> Unit = {}
) : State {
    companion object {
        /**
         * Shared all-default instance with an empty id and title, a zero display size and
         * `NoEvent`.
         */
        val EMPTY = CommunityListWidgetState()

        /**
         * `title` comes from `row.rowName`. `screenEvent` is not set here, so it stays `NoEvent`.
         * `onScreenEventShown` is kept on the widget and is not passed to the cards.
         */
        fun from(
            row: Row,
            onSeeAllClicked: () -> Unit,
            onTagClick: (String, String) -> Unit,
            onItemClick: (String) -> Unit,
            onParticipationStatusChanged: (ParticipationStatusChangeModel) -> Unit,
            onScreenEventShown: () -> Unit,
        ) = CommunityListWidgetState(
            id = row.id,
            hasMore = row.hasMore,
            title = row.rowName,
            widgetDisplaySize = row.widgetDisplaySize,
            communityListCardList = row.rowItems.map {
                // Each card gets the same three callbacks, so one handler serves every card in the
                // row.
                CommunityHorizontalCardState.from(
                    rowItem = it,
                    onTagClick = onTagClick,
                    onItemClick = onItemClick,
                    onParticipationStatusChanged = onParticipationStatusChanged,
                )
            },
            onSeeAllClicked = onSeeAllClicked,
            onScreenEventShown = onScreenEventShown
        )
    }
}
