/*
 * Click callback: while the state is loading it calls onItemClick with the community id, otherwise
 * onTagClick with the title.
 */
package com.zalroria.coto.ui.compositions.cards

import cardstate.CommunityCardUiState

class CardToggleAction(
    private val state: CommunityCardUiState
) :
    Function0<Unit> {
    override fun invoke() {
        if (state.isLoading) {
            state.onItemClick(state.communityId)
        } else {
            state.onTagClick(state.title)
        }
    }
}
