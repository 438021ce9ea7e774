/*
 * Adapts a post card state into a no-argument callback that asks the state's own seeAllLikes
 * handler to open the likes list.
 */
package app.feed.comments

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostCardWidgetState

class FeedPostSeeAllLikesAction(
    private val state: FeedPostCardWidgetState,
) : Function0<Unit> {
    override fun invoke() {
        // The feed type is passed as its enum constant name.
        state.seeAllLikes(
            state.communityId,
            state.id,
            state.participantState,
            state.communityOwnerId,
            state.feedType.name,
        )
    }
}
