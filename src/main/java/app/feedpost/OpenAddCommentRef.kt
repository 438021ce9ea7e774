/*
 * Opens the post edit screen for a comment action. It builds the content from the card returned by
 * getLastFeedPostCard, so widgetDisplaySize must point at a valid card.
 */
package app.feedpost

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.toFeedPostContent

class OpenAddCommentRef(private val viewModel: FeedPostViewModel) : (String, String, String, String) -> Unit {
    override operator fun invoke(
        postId: String,
        postOwnerId: String,
        isActiveAction: String,
        optionClicked: String
    ) {
        val feedPostContent = viewModel.getLastFeedPostCard().toFeedPostContent(
            viewModel.embedContentMapper)
        viewModel.postInteractor.navigateToPostEdit(
            postId, postOwnerId, optionClicked, isActiveAction, feedPostContent)
    }
}
