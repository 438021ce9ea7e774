/*
 * Click action that calls state.onThreeDotClick with the card's id, reading the id from state on
 * each call.
 */
package com.zalroria.coto.ui.compositions.cards

import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.CommunityListCardState

internal class ThreeDotClickAction(
    private val state: CommunityListCardState,
) : () -> Unit {
    override fun invoke() {
        state.onThreeDotClick.invoke(state.id)
    }
}
