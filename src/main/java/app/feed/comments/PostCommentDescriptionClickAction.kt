/*
 * Callback for the description's field action that reads the current UI state when invoked and
 * passes its descriptionDetails to onFieldActionClicked on the view model.
 */
package app.feed.comments

import androidx.compose.runtime.State
import com.zalroria.coto.features.postinteraction.comments.presentation.models.PostCommentScreenUiState
import com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels.PostCommentViewModelImpl

class PostCommentDescriptionClickAction(
    private val viewModel: PostCommentViewModelImpl,
    private val uiStateHolder: State<PostCommentScreenUiState>,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onFieldActionClicked(uiStateHolder.value.descriptionDetails)
    }
}
