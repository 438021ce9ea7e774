/*
 * Forwards a see-all-likes tap, with all five arguments unchanged, to openSeeAllLikes on the view
 * model. The call runs in a coroutine launched in its scope on the main dispatcher.
 */
package app.feedpost

import app.ui.model.JoinActionResolver
import kotlinx.coroutines.launch

class OpenSeeAllLikesRef(private val viewModel: FeedPostViewModel) :
    (String, String, JoinActionResolver, String, String) -> Unit {
    override operator fun invoke(
        postId: String,
        postOwnerId: String,
        postParticipationAction: JoinActionResolver,
        source: String,
        comment: String
    ) {
        viewModel.scope.launch(viewModel.dispatcherProvider.main) {
            viewModel.openSeeAllLikes(postId, postOwnerId, postParticipationAction, source, comment)
        }
    }
}
