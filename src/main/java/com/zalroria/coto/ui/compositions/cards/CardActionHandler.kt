package com.zalroria.coto.ui.compositions.cards

import app.callbacks.NotificationCardState

/**
 * Handles notification card click actions.
 *
 * @param presenter The notification card state
 */
class CardActionHandler(
    private val presenter: NotificationCardState,
) : () -> Unit {
    /**
     * The handler always passes the presenter's own communityId to its click callback.
     */
    override fun invoke() {
        presenter.onCommunityClick(presenter.communityId)
    }
}
