/*
 * Builds a zero-argument click action that, only for TEXT post cards, collects a community id, the
 * post id, a participation state and an owner id from the row item. It then passes them, with the
 * feed type's name, to the read-more callback. When isFromContentModeration is set, the community
 * and owner ids come from the constructor values instead of the post's community.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostCardType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedType
import com.zalroria.coto.domain.models.feed.RowItem
import app.ui.model.JoinActionResolver

internal class FromFooterStateAction(
    private val postCardType: FeedPostCardType,
    private val onReadMoreClick: (String, String, JoinActionResolver, String, String) -> Unit,
    private val isFromContentModeration: Boolean,
    private val communityId: String,
    private val rowItem: RowItem,
    private val communityOwnerId: String,
    private val feedType: FeedType
) : Function0<Unit> {
    override fun invoke() {
        // Any other card type makes invoking this action do nothing.
        if (postCardType == FeedPostCardType.TEXT) {

            var communityId =  ""
            // A missing post or community gives an empty string instead of null.
            communityId = if(isFromContentModeration){
                this.communityId
            }else{
                this.rowItem?.post?.community?.let { it.id } ?: ""
            }

            val postID = rowItem.id

            //participation state
            val participationState = FeedPostCardWidgetState.getParticipantState(rowItem)

            var ownerId =  ""

            // As with the community id, a missing post, community or creator falls back to an
            // empty string.
            ownerId = if(isFromContentModeration){
               communityOwnerId
            }else{
                rowItem.post?.community?.createdBy?.id ?: ""
            }

            onReadMoreClick(
                communityId,
                postID,
                participationState,
                ownerId,
                feedType.name
            )
        }
    }
}
