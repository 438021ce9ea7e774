/*
 * Builds feed post content from the last feed post card and hands it, with the post and owner ids,
 * participation resolver, source id and token, to the interactor's copyPostLink.
 * OpenSeeAllCommentsRef forwards its five arguments unchanged to this function for one bound view
 * model.
 */
package app.feedpost

import app.ui.model.JoinActionResolver
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.toFeedPostContent

fun FeedPostViewModel.openSeeAllComments(
    postId: String,
    ownerId: String,
    participation: JoinActionResolver,
    sourceId: String,
    token: String,
) {
    // The content always comes from the last card, whatever postId is given.
    val content = getLastFeedPostCard().toFeedPostContent(
        embedContentMapper = embedContentMapper
    )
    // Arguments follow the interactor's order: participation, owner, token, post, source, content.
    postInteractor.copyPostLink(participation, ownerId, token, postId, sourceId, content)
}

class OpenSeeAllCommentsRef(val model: FeedPostViewModel) : (String, String, JoinActionResolver, String, String) -> Unit {


    override fun invoke(
        pPostId: String,
        pOwnerId: String,
        pParticipation: JoinActionResolver,
        pSourceId: String,
        pToken: String,
    ) {
        model.openSeeAllComments(pPostId, pOwnerId, pParticipation, pSourceId, pToken)
    }
}
