/*
 * Wraps a post card state as a no-argument callback that forwards the add-comment tap with the
 * post's community, id, feed type name and owner.
 */
package app.feed.comments

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostCardWidgetState

class FeedPostAddCommentAction(
    private val state: FeedPostCardWidgetState,
) : Function0<Unit> {
    override fun invoke() {
        state.onAddCommentClick(
            state.communityId,
            state.id,
            state.feedType.name,
            state.communityOwnerId,
        )
    }
}
