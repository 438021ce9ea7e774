package app.feedpost

import com.zalroria.coto.common.presentation.widgets.common.CommunityRequestType
import app.feedpost.FeedMediaPostWidgetStateModelImpl
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import timber.log.Timber

fun FeedMediaPostWidgetStateModelImpl.onCommunityJoinClick(
    community: String,
    communityRef: CommunityRequestType,
    sourceRef: String
) {
    Timber.d("onCommunityJoinClick: ${communityRef.value}")
    // Join state is set before the coroutine starts, so the UI reflects it at once.
    state.updateAndGet { it.copy(isCommunityJoinState = true) }
    scope.launch(dispatcherProvider.default) {
        // Runs off the caller's thread on the default dispatcher.
        CommunityJoinCoroutine(
            community = community,
            communityRef = communityRef,
            sourceRef = sourceRef
        )
    }
}

/**
 * Function-typed adapter that forwards to onCommunityJoinClick with arguments in the same order.
 */
class CommunityJoinClickRef(
    val receiver: FeedMediaPostWidgetStateModelImpl
) : (String, CommunityRequestType, String) ->
Unit {
    override fun invoke(
        pCommunity: String,
        pCommunityRef: CommunityRequestType,
        pSourceRef: String
    ) {
        receiver.onCommunityJoinClick(pCommunity, pCommunityRef, pSourceRef)
    }
}
