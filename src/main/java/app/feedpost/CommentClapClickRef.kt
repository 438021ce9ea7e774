package app.feedpost

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.ClapButtonState

class CommentClapClickRef(private val viewModel: FeedPostViewModel) : (String, ClapButtonState) -> Unit {
    override operator fun invoke(commentId: String, clapState: ClapButtonState) {
        // The passed clapState is ignored. The new value comes from negating the stored flag of the
        // comment with this id.
        viewModel.toggleCommentClap(commentId)
    }
}
