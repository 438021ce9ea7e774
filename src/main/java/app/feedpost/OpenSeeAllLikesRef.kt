package app.feedpost

import com.zalroria.coto.common.presentation.widgets.common.ParticipationState
import kotlinx.coroutines.launch

/**
 * Bound to one view model. That view model's scope must be set before the first invocation.
 */
class OpenSeeAllLikesRef(private val viewModel: FeedPostViewModel) :
    (String, String, ParticipationState, String, String) -> Unit {
    override operator fun invoke(
        postId: String,
        postOwnerId: String,
        postParticipationAction: ParticipationState,
        source: String,
        comment: String
    ) {
        viewModel.scope.launch(viewModel.dispatcherProvider.main) {
        }
    }
}
