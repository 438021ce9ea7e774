/*
 * Adapts a SelectionStyle callback into clap clicks on a post comment state by sending the
 * matching ClapButtonState.
 */
package com.zalroria.coto.ui.compositions.cards

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.ClapButtonState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.PostCommentState

import app.ui.button.SelectionStyle

/**
 * Maps SelectionStyle by ordinal: 0 sends DEFAULT, 1 sends SELECTED. Any other ordinal sends
 * nothing.
 */
class PostCommentClapClickHandler(private val state: PostCommentState) : Function1<SelectionStyle, Unit> {
    override fun invoke(p1: SelectionStyle) {
        // Matching on ordinal ties the result to the order in which SelectionStyle declares its
        // constants. Reordering those constants changes which clap state is sent.
        when (p1.ordinal) {
            0 -> state.onClapClick(ClapButtonState.DEFAULT)
            1 -> state.onClapClick(ClapButtonState.SELECTED)
        }
    }
}
