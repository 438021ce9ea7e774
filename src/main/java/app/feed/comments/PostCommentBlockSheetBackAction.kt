/*
 * Back handler for the block-success bottom sheet that leaves the comment screen only when the
 * sheet concerns a post.
 */
package app.feed.comments

import androidx.compose.runtime.State
import com.zalroria.coto.features.postinteraction.comments.presentation.models.PostCommentScreenUiState
import com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels.PostCommentViewModelImpl

class PostCommentBlockSheetBackAction(
    private val viewModel: PostCommentViewModelImpl,
    private val uiStateHolder: State<PostCommentScreenUiState>,
) : Function0<Unit> {
    override fun invoke() {
        // The state is read when invoked, not when built; for any other sheet kind the press is
        // ignored.
        if (uiStateHolder.value.blockSuccessBottomSheetState.isPost()) {
            viewModel.onBackClicked()
        }
    }
}
