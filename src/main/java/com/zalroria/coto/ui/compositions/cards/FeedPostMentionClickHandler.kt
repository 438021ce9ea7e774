/*
 * Routes a clicked mention to a community feed or a user profile by matching its text against the
 * post's embed titles, using callbacks taken from the card's footer state.
 */
package com.zalroria.coto.ui.compositions.cards

import app.ui.model.EmbedType2 as EmbedType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostTextCardState
import timber.log.Timber

/** Lambda: 1 parameter */
internal class FeedPostMentionClickHandler(
    private val state: FeedPostTextCardState
) : (String) -> Unit {
    override fun invoke(mentionString: String) {
        val embedUis = state.feedPostFooterState.embedUiStates
        val postUserAliasId = state.feedPostFooterState.postUserAliasId
        val screenType = state.feedPostFooterState.screenType
        val onCommunityClick = state.feedPostFooterState.onCommunityNameClick
        val onUserClick = state.feedPostFooterState.onUserImageClick

        Timber.i("onHandleMentionsClick: $mentionString and $screenType")
        // Only the first matching embed counts; with no match the click is just logged.
        embedUis.firstOrNull { it.title == mentionString }?.let { embedUi ->
            val type = embedUi.type
            val id = embedUi.id
            // Every type other than COMMUNITY opens a user profile, which also receives the post's
            // user alias id.
            if (type == EmbedType.COMMUNITY) {
                Timber.i("Opening community feed")
                onCommunityClick.invoke(id, screenType)
            } else {
                Timber.i("Opening User profile")
                onUserClick.invoke(id, postUserAliasId, screenType)
            }
        }
    }
}
