/*
 * Has the same body as FeedPostSeeAllLikesAction: a no-argument callback that forwards the post's
 * ids, participant state and feed type name to seeAllLikes.
 */
package app.feed.comments

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostCardWidgetState

class FeedPostSeeAllLikesAltAction(
    private val state: FeedPostCardWidgetState,
) : Function0<Unit> {
    override fun invoke() {
        state.seeAllLikes(
            state.communityId,
            state.id,
            state.participantState,
            state.communityOwnerId,
            state.feedType.name,
        )
    }
}
