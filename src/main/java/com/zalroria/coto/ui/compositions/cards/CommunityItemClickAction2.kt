/*
 * Click action that calls state.onItemClick with the card's id and an empty string as the second
 * argument.
 */
package com.zalroria.coto.ui.compositions.cards

import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.CommunityListCardState

internal class CommunityItemClickAction2(
    private val state: CommunityListCardState,
) : () -> Unit {
    override fun invoke() {
        state.onItemClick.invoke(state.id, "")
    }
}
