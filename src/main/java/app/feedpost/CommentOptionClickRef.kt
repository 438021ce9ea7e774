package app.feedpost

import app.ui.model.KebabAction
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import retrofit2.http.DELETE

class CommentOptionClickRef(private val viewModel: FeedPostViewModel) :
    (menuId: String, commentId : String, commentOwnerId: String, postId : String, userId: String, onSuccess: () -> Unit) -> Unit {
    override operator fun invoke(menuId: String, commentId : String, commentOwnerId: String, postId : String, userId: String, onSuccess: () -> Unit) {
        // The first matching action wins. An unmatched menuId falls back to KebabAction.UNKNOWN
        // and is only logged.
        val key = KebabAction.values().firstOrNull { CommentTypeValueProperty(it) == menuId } ?: KebabAction.UNKNOWN
        when (key) {
            KebabAction.DELETE -> {
                viewModel.state.update { state -> state.copy(loader = true) }
                viewModel.scope.launch(viewModel.dispatcherProvider.main) {
                    viewModel.postInteractor.deleteComments(postId, commentId)
                }
            }

            KebabAction.EDIT -> {
                // userAliasId is read from the current state snapshot at the moment of the click.
                viewModel.postInteractor.sendPostMessage(
                    postId,
                    commentOwnerId,
                    commentId,
                    viewModel.state.value.userAliasId,
                    userId
                )
            }

            KebabAction.SHARE -> {
                viewModel.scope.launch(viewModel.dispatcherProvider.main) {
                    viewModel.postInteractor.sharePost(postId, commentId, userId, onSuccess)
                }
            }

            KebabAction.CLAP -> {
                // Toggles the last comment of the last card, whatever commentId was passed.
                viewModel.toggleLastCommentClap()
            }

            else -> {
                Timber.d("CommentOption menuId : $menuId selected")
            }
        }
    }
}
