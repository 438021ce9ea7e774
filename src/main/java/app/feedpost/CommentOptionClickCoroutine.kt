package app.feedpost

import app.feedpost.FeedMediaPostWidgetStateModelImpl

class CommentOptionClickCoroutine constructor(
    private val viewModel: FeedMediaPostWidgetStateModelImpl,
    private val commentId: String,
    private val userAliasId: String,
    private val postBody: String,
    private val onSurveyClevertapEventCalled: () -> Unit,
) {

    suspend operator fun invoke() {
        viewModel.run {
            // The survey callback fires only when the interactor calls onDone. This class changes
            // no state itself.
            postInteractor.handleCommentOption(
                commentId,
                userAliasId,
                postBody,
                onDone = {
                    onSurveyClevertapEventCalled()
                }
            )
        }
    }
}
