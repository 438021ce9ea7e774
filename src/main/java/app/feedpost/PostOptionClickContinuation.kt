package app.feedpost

import app.ui.model.KebabAction

internal class PostOptionClickContinuation(
    private val viewModel: FeedPostViewModel,
    private val postId: String,
    private val commentId: String,
    private val userId: String,
    private val contentId: String,
    private val optionType: KebabAction,
) {
    suspend fun invoke() {
        viewModel.state.value.userId
        // The caption is the current user alias id. isQuotePost is true only for the COPY action, and
        // every other option is sent as a share.
        viewModel.postInteractor.onSharePost(
            screenType = contentId,
            postId = commentId,
            channelId = userId,
            communityId = postId,
            userId = viewModel.state.value.userAliasId,
            isQuotePost = optionType == KebabAction.COPY
        )
    }
}
