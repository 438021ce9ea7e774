/*
 * Handles a community join click by marking the screen state as loading and then running a
 * CommunityJoinCoroutine on the default dispatcher in the view model's scope.
 * CommunityJoinClickRef wraps the same call as a three-argument function object bound to one view
 * model.
 */
package app.feedpost

import app.ui.model.JoinAction
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import timber.log.Timber

fun FeedPostViewModel.onCommunityJoinClick(
    community: String,
    communityRef: JoinAction,
    sourceRef: String
) {
    Timber.d("onCommunityJoinClick: ${communityRef.name}")
    // Loading is set before the launch, so the flag is already in state when the coroutine starts.
    state.updateAndGet { it.copy(isLoading = true) }
    scope.launch(dispatcherProvider.default) {
        CommunityJoinCoroutine(
            viewModel = this@onCommunityJoinClick,
            userAliasId = community,
            sourceType = communityRef,
            communityId = sourceRef
        )()
    }
}

class CommunityJoinClickRef(
    val receiver: FeedPostViewModel
) : (String, JoinAction, String) ->
Unit {
    override fun invoke(
        pCommunity: String,
        pCommunityRef: JoinAction,
        pSourceRef: String
    ) {
        receiver.onCommunityJoinClick(pCommunity, pCommunityRef, pSourceRef)
    }
}
