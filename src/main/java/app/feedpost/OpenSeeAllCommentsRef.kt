package app.feedpost

import com.zalroria.coto.common.presentation.widgets.common.ParticipationState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.toFeedPostContent
import app.feedpost.FeedMediaPostWidgetStateModelImpl

fun FeedMediaPostWidgetStateModelImpl.openSeeAllComments(
    postId: String,
    ownerId: String,
    participation: ParticipationState,
    sourceId: String,
    token: String,
) {
    // Runs synchronously on the caller's thread.
    feedPostCard.toFeedPostContent(
        embedContentMapper = embedContentMapper
    )
    // Arguments follow the interactor's order: participation, owner, token, post, source.
    postInteractor.copyPostLink(participation, ownerId, token, postId, sourceId)
}

/**
 * Function-typed adapter that forwards all five arguments to openSeeAllComments unchanged.
 */
class OpenSeeAllCommentsRef(val model: FeedMediaPostWidgetStateModelImpl) : (String, String, ParticipationState, String, String) -> Unit {


    override fun invoke(
        pPostId: String,
        pOwnerId: String,
        pParticipation: ParticipationState,
        pSourceId: String,
        pToken: String,
    ) {
        model.openSeeAllComments(pPostId, pOwnerId, pParticipation, pSourceId, pToken)
    }
}
