/*
 * Wraps the comment screen's back handling as a no-argument callback that calls onBackClicked on
 * the view model.
 */
package app.feed.comments

import com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels.PostCommentViewModelImpl

class PostCommentBackClickAction(
    private val viewModel: PostCommentViewModelImpl,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onBackClicked()
    }
}
