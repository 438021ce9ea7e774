/*
 * Maps a comment menu choice to an action on the shared FeedPostViewModel. The menu id string is
 * matched to a KebabAction, and then removal, reporting, blocking or clapping runs through the
 * view model's scope, dispatcher and interactor. REMOVE and BLOCK run inside a coroutine, and only
 * REMOVE sets isLoading first. REPORT and CLAP are called directly.
 */
package app.feedpost

import app.ui.model.KebabAction
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class CommentOptionClickRef(private val viewModel: FeedPostViewModel) :
    (String, String, String, String, String, () -> Unit) -> Unit {
    override operator fun invoke(menuId: String, commentId : String, commentOwnerId: String, postId : String, userId: String, onSuccess: () -> Unit) {
        // The first KebabAction whose CommentTypeValueProperty value equals menuId wins. An id
        // with no match becomes UNKNOWN and falls to the logging branch.
        val key = KebabAction.values().firstOrNull { CommentTypeValueProperty.get(it) == menuId } ?: KebabAction.UNKNOWN
        when (key) {
            KebabAction.REMOVE -> {
                viewModel.state.update { state -> state.copy(isLoading = true) }
                viewModel.scope.launch(viewModel.dispatcherProvider.main) {
                    DeleteCommentAction(viewModel, postId, commentId)()
                }
            }

            KebabAction.REPORT -> {
                viewModel.postInteractor.sendPostMessage(
                    postId,
                    commentOwnerId,
                    commentId,
                    viewModel.state.value.userAliasId,
                    userId
                )
            }

            KebabAction.BLOCK -> {
                viewModel.scope.launch(viewModel.dispatcherProvider.main) {
                    // onSuccess goes straight to the interactor, and showError is the failure
                    // callback, which also clears isLoading.
                    viewModel.postInteractor.onBlockComment(postId, commentId, userId, onSuccess, viewModel::showError)
                }
            }

            KebabAction.CLAP -> {
                // The comment's own id comes fourth (as PostCommentMenuHandler sends it), in postId.
                viewModel.toggleCommentClap(postId)
            }

            else -> {
                Timber.d("CommentOption menuId : $menuId selected")
            }
        }
    }
}
