/*
 * A click callback that passes the state's commentedUserId to its onCommentedCommunityClicked
 * handler.
 */
package com.zalroria.coto.ui.compositions.cards

import app.feed.state.CommentedUserState

class CommunityItemClickAction(
    private val model: CommentedUserState,
) : () -> Unit {
    override fun invoke() {
        model.onCommentedCommunityClicked.invoke(model.commentedUserId)
    }
}
