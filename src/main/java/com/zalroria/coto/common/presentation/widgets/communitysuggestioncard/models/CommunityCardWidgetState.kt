/*
 * Builds the display state for a community card widget from a feed Row, wrapping each row item in
 * a square card state and threading caller callbacks into it. The from factory copies the row's
 * id, name, hasMore flag and display size. It then maps rowItems in order, so card order matches
 * the row. The from factory leaves screenEvent at NoEvent.
 */
package com.zalroria.coto.common.presentation.widgets.communitysuggestioncard.models

import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.ParticipationStatusChangeModel
import com.zalroria.coto.domain.models.feed.Row
import com.zalroria.coto.presentation.general.models.State
import app.general.extensions.ScreenEvent2

/**
 * Every field has a default, so the no-argument constructor yields a blank widget with no cards
 * and no-op click handlers.
 */
data class CommunityCardWidgetState(
    override val id: String = "",
    val hasMore: Boolean = false,
    val title: String = "",
    val widgetDisplaySize: Int =0,
    val communitySquareCardList: List<CommunitySquareCardState> = emptyList(),
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
    val onSeeAllClicked: () -> Unit = {},
    val onScreenEventShown: () -> Unit = {},
): State {
    companion object {
        val EMPTY = CommunityCardWidgetState()

        /**
         * onSeeAllClicked and onScreenEventShown pass through unchanged, while gotToDetail and
         * onTagClick are adapted per item.
         */
        fun from (row:Row,
                  onSeeAllClicked:() ->Unit,
                  gotToDetail: (String) -> Unit,
                  onTagClick: (String, String) -> Unit,
                  onParticipationStatusChanged: (ParticipationStatusChangeModel) -> Unit,
                  onScreenEventShown: () -> Unit
        ):CommunityCardWidgetState {
            return CommunityCardWidgetState(
                id = row.id,
                hasMore = row.hasMore,
                title = row.rowName,
                widgetDisplaySize = row.widgetDisplaySize,
                communitySquareCardList =  row.rowItems.map {
                    // Each wrapped callback reads the community id, or the category id and title,
                    // through safe calls. When any link is null, an empty string is passed instead
                    // of the call being skipped.
                    CommunitySquareCardState.from(
                        rowItem = it,
                        gotToDetail = {
                            gotToDetail(it.community?.id ?: "")
                        },
                        onTagClick = { 
                            onTagClick(it.community?.category?.id ?: "", it.community?.category?.title ?: "")
                        },
                        onParticipationStatusChanged = onParticipationStatusChanged
                    )
                },
                onSeeAllClicked = onSeeAllClicked,
                onScreenEventShown = onScreenEventShown
            )
        }
    }
}
