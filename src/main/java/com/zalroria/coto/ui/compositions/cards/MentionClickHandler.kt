/*
 * Handles a tap on a mention by finding the first embed whose title equals the tapped text, then
 * opening a community or a user by that embed's id.
 */
package com.zalroria.coto.ui.compositions.cards

import app.feed.state.CommentedUserState
import app.ui.model.EmbedType2
import timber.log.Timber

class MentionClickHandler(val state: CommentedUserState) : (String) -> Unit {
    override fun invoke(mentionString: String) {
        val embedsUiState = state.embedsUiState
        Timber.i("onHandleMentionsClick: $mentionString and ")
        // If no embed matches, nothing opens; every embed type other than COMMUNITY goes to the
        // user profile.
        embedsUiState.find { it.title == mentionString }?.let { embedUiState ->
            if (embedUiState.type == EmbedType2.COMMUNITY) {
                Timber.i("Opening community feed")
                state.onCommentedCommunityClicked(embedUiState.id)
            } else {
                Timber.i("Opening User profile")
                state.onCommentedUserClicked(embedUiState.id)
            }
        }
    }
}
