package app.feedpost

import com.zalroria.coto.common.presentation.widgets.common.ParticipationState
import app.feedpost.FeedMediaPostWidgetStateModelImpl
import kotlinx.coroutines.launch

fun FeedMediaPostWidgetStateModelImpl.openSeeAllLikes(
    postId: String,
    ownerId: String,
    participation: ParticipationState,
    sourceId: String,
    token: String,
) {
    // Returns before the vote completes; it runs on the default dispatcher.
    scope.launch(dispatcherProvider.default) {
        // Uses postId, ownerId, participation and token from the arguments.
        postInteractor.votePost(
            postId = postId,
            ownerId = ownerId,
            participation = participation,
            token = token
        )
    }
}
