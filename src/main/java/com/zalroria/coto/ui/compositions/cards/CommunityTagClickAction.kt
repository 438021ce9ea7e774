/*
 * Forwards a tag click to state.onTagClick with the card's tag id and tag, read at the moment of
 * the click.
 */
package com.zalroria.coto.ui.compositions.cards

import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.CommunityHorizontalCardState

class CommunityTagClickAction(
    private val state: CommunityHorizontalCardState
) : () -> Unit {
    override fun invoke() {
        state.onTagClick(state.tagId, state.tag)
    }
}
