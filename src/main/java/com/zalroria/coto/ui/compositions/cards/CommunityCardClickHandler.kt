package com.zalroria.coto.ui.compositions.cards

import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.CommunityHorizontalCardState

/**
 * Handles community card item clicks.
 *
 * @param state The community horizontal card state
 */
class CommunityCardClickHandler(
    private val state: CommunityHorizontalCardState,
) : () -> Unit {
    /**
     * state.communityId is read when the handler is invoked, not when it is constructed.
     */
    override fun invoke() = state.onItemClick(state.communityId)
}
