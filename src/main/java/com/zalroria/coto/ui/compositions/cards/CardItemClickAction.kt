/*
 * A no-argument click callback that, when invoked, passes the state's communityId to the state's
 * onItemClick handler.
 */
package com.zalroria.coto.ui.compositions.cards

import com.zalroria.coto.common.presentation.widgets.mycommunitylistcard.models.MyCommunityHorizontalCardState

class CardItemClickAction(
    private val state: MyCommunityHorizontalCardState,
) : () -> Unit {
    override fun invoke() {
        state.onItemClick.invoke(state.communityId)
    }
}
