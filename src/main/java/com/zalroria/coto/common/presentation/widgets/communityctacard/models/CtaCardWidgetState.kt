/*
 * Builds the state of a feed row of call-to-action cards. It copies the row's id, hasMore and
 * display size, and turns each row item into a CtaCardState that shares one click handler.
 */
package com.zalroria.coto.common.presentation.widgets.communityctacard.models

import com.zalroria.coto.domain.models.feed.Row
import com.zalroria.coto.presentation.general.models.State

data class CtaCardWidgetState(
        override val id: String = "",
        val hasMore: Boolean = false,
        val widgetDisplaySize: Int = 0,
        val ctaList: List<CtaCardState> = emptyList()
) : State {
    companion object {
        /**
         * All defaults: empty id, no cards, display size 0.
         */
        val EMPTY = CtaCardWidgetState()

        /**
         * widgetDisplaySize is stored but not applied: a row of 8 items with display size 3 still
         * gives 8 cards.
         */
        fun from(row: Row, onClick: (type: String) -> Unit): CtaCardWidgetState {
            return CtaCardWidgetState(id = row.id,
                    hasMore = row.hasMore,
                    widgetDisplaySize = row.widgetDisplaySize,
                    ctaList = row.rowItems.take(row.rowItems.size).map {
                        // Items with a null cta still yield a card with all four texts empty.
                        // take(size) keeps every rowItem, so none is dropped.
                        CtaCardState.from(
                            it.cta?.cta ?: "",
                            it.cta?.id ?: "",
                            it.cta?.subTitle ?: "",
                            it.cta?.title ?: "",
                            onClick
                        )
                    })
        }
    }
}
