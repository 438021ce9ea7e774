/*
 * Bottom bar tap callback that reads the current UI state when invoked and hands the post card's
 * participant state to onBottomBarClick on the view model.
 */
package app.feed.comments

import androidx.compose.runtime.State
import com.zalroria.coto.features.postinteraction.comments.presentation.models.PostCommentScreenUiState
import com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels.PostCommentViewModelImpl

class PostCommentBottomBarClickAction(
    private val viewModel: PostCommentViewModelImpl,
    private val uiStateHolder: State<PostCommentScreenUiState>,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onBottomBarClick(uiStateHolder.value.feedPostCardState.participantState)
    }
}
