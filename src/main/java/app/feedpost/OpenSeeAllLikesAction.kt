/*
 * Starts the interactor's onOpenSeeAllLikes on the default dispatcher, passing ownerId as first,
 * participation as participantState and token as screenType.
 */
package app.feedpost

import app.ui.model.JoinActionResolver
import kotlinx.coroutines.launch

fun FeedPostViewModel.openSeeAllLikes(
    postId: String,
    ownerId: String,
    participation: JoinActionResolver,
    sourceId: String,
    token: String,
) {
    scope.launch(dispatcherProvider.default) {
        postInteractor.onOpenSeeAllLikes(
            first = ownerId,
            postId = postId,
            participantState = participation,
            screenType = token
        )
    }
}
