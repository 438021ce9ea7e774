/*
 * Holds the display state of a widget that shows a list of community cards, built from a feed Row.
 * The factory copies the row's fields into this state and turns each row item into a horizontal
 * card state, passing the same click callbacks to every card.
 */
package com.zalroria.coto.common.presentation.widgets.mycommunitylistcard.models

import app.general.extensions.ScreenEvent2
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.ParticipationStatusChangeModel
import com.zalroria.coto.domain.models.feed.Row
import com.zalroria.coto.presentation.general.models.State

data class MyCommunityListWidgetState(
    override val id: String = "",
    val hasMore: Boolean = false,
    val title: String = "",
    val widgetDisplaySize: Int = 0,
    val communityListCardList: List<MyCommunityHorizontalCardState> = emptyList(),
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
    val onSeeAllClicked: () -> Unit = {},
    val onScreenEventShown: () -> Unit = {},
) : State {

    companion object {
        /**
         * Every field is left at its default: blank id and title, no cards, no event and no-op
         * callbacks.
         */
        val EMPTY = MyCommunityListWidgetState()

        /**
         * The row's rowName becomes the title. screenEvent is not set here, so it starts as
         * NoEvent.
         */
        fun from(
            row: Row,
            onSeeAllClicked: () -> Unit,
            onTagClick: (String, String) -> Unit,
            onItemClick: (String) -> Unit,
            onParticipationStatusChanged: (ParticipationStatusChangeModel) -> Unit,
            onScreenEventShown: () -> Unit,
            cardType: MyCommunityHorizontalCardStateType,
        ) = MyCommunityListWidgetState(
            id = row.id,
            hasMore = row.hasMore,
            title = row.rowName,
            widgetDisplaySize = row.widgetDisplaySize,
            communityListCardList = row.rowItems.map {
                // Cards keep the order of rowItems and all share one cardType. An empty rowItems
                // gives an empty card list.
                MyCommunityHorizontalCardState.from(
                    rowItem = it,
                    onTagClick = onTagClick,
                    onItemClick = onItemClick,
                    onParticipationStatusChanged = onParticipationStatusChanged,
                    cardType = cardType,
                )
            },
            onSeeAllClicked = onSeeAllClicked,
            onScreenEventShown = onScreenEventShown
        )
    }
}
