/*
 * Forwards a post-card tap to the card state's own onPostCardClick handler, passing that same
 * state.
 */
package com.zalroria.coto.ui.compositions.cards

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostTextCardState

class PostCardClickAction (
    private val state: FeedPostTextCardState
) : () -> Unit {

    override fun invoke() {
        state.onPostCardClick.invoke(state)
    }
}
