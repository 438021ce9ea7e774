/*
 * Deletes a post through the interactor on the default dispatcher, using the community id of the
 * post's card in the current state. On success, ClickCallback removes the post from the view model
 * and then runs the caller's onClick, and errors go to showError.
 */
package app.feedpost

import kotlinx.coroutines.launch

fun FeedPostViewModel.onPostOptionClick(
    postId: String,
    name: String,
    onClick: () -> Unit,
) {
    scope.launch(dispatcherProvider.default) {
        postInteractor.onDeletePost(
            id = state.value.feedPostCardWidgetStates.first { it.id == postId }.communityId,
            postId = postId,
            screenType = name,
            onSuccess = ClickCallback(this@onPostOptionClick, postId, onClick)::invoke,
            onError = ::showError
        )
    }
}

private class ClickCallback(val model: FeedPostViewModel, val postId: String,
                            val onClick: () -> Unit,
) : () -> Unit
{
    override fun invoke() {
        model.removePost(postId)
        onClick.invoke()
    }
}
