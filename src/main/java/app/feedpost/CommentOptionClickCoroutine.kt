package app.feedpost


class CommentOptionClickCoroutine constructor(
    private val viewModel: FeedPostViewModel,
    private val commentId: String,
    private val userAliasId: String,
    private val postBody: String,
    private val onSurveyClevertapEventCalled: () -> Unit,
) {

    suspend operator fun invoke() {
        viewModel.run {
            // The survey callback fires only when the interactor calls onSuccess. This class changes
            // no state itself.
            postInteractor.onBlockComment(
                commentId,
                userAliasId,
                postBody,
                onSuccess = {
                    onSurveyClevertapEventCalled()
                },
                onError = ::showError
            )
        }
    }
}
