/*
 * Handles a tap at a character offset of a notification title: an annotated span opens the user,
 * post or community it names, and any other tap runs the card's general click.
 */
package com.zalroria.coto.ui.compositions.cards

import app.callbacks.NotificationCardState
import com.zalroria.coto.presentation.general.models.isNotNull
import timber.log.Timber

/** Lambda: 1 parameter */
internal class FeedPostTextClickHandler(
    private val state: NotificationCardState
) : (Int) -> Unit {
    override fun invoke(offset: Int) {
        val text = state.title
        // String annotations whose range contains the clicked offset
        val tagResult = text.getStringAnnotations(offset, offset)
            .firstOrNull()
        val hasClickedOnTag = tagResult.isNotNull()
        val postId = state.postId
        val userId = state.userId
        val communityId = state.communityId

        if (hasClickedOnTag) {
            Timber.i("Annotated text with ${tagResult?.tag} Tag clicked")

            // An unknown tag matches no branch, so the tap is ignored; the referral tag reuses the
            // user callback with refUserId.
            tagResult?.tag?.let { tag ->
                when (tag) {
                    "TAG_MENTION_USER" -> state.onUserNameClick.invoke(userId)
                    "TAG_MENTION_POST_NAME" -> state.onPostNameClick?.invoke(postId, communityId)
                    "TAG_MENTION_COMMUNITY" -> state.onCommunityClick.invoke(communityId)
                    "TAG_MENTION_REFERRAL_USER" -> state.onUserNameClick.invoke(state.refUserId)
                }
            }
        } else {
            Timber.i("Other Text area Clicked Offset: $offset")
            state.onClick?.invoke(state.notificationId, userId, communityId, postId)
        }
    }
}
