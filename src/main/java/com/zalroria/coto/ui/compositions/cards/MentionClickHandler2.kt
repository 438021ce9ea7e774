/*
 * Resolves a tapped mention in a comment to its embed entry and sends it to the community callback
 * or the user callback taken from the comment state.
 */
package com.zalroria.coto.ui.compositions.cards

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.PostCommentState
import app.ui.model.EmbedType2 as EmbedType
import timber.log.Timber

internal class MentionClickHandler2(
    private val state: PostCommentState,
) : (String) -> Unit {
    override fun invoke(mentionString: String) {
        val embedsUiState = state.embedsUiState
        val commentUserAliasId = state.commentUserAliasId
        val screenType = state.screenType
        val onCommunityNameClick = state.onCommunityNameClick
        val onUserImageClick = state.onUserImageClick
        Timber.i("onHandleMentionsClick: $mentionString and $screenType")
        // The match is by exact title. On duplicate titles the first embed wins, and a mention
        // with no match only gets logged.
        val embedDataModified =
            embedsUiState.firstOrNull {
                it.title == mentionString
            }
        embedDataModified?.let {
            // Every type other than COMMUNITY is handled as a user, and that handler also receives
            // commentUserAliasId and screenType.
            if (it.type == EmbedType.COMMUNITY) {
                Timber.i("Opening community feed")
                onCommunityNameClick.invoke(it.id, screenType)
            } else {
                Timber.i("Opening User profile")
                onUserImageClick.invoke(it.id, commentUserAliasId, screenType)
            }
        }
    }
}
