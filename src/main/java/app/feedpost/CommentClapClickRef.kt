package app.feedpost

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.ClapButtonState

class CommentClapClickRef(private val viewModel: FeedPostViewModel) : (ClapButtonState) -> Unit {
    override operator fun invoke(clapState: ClapButtonState) {
        // The passed clapState is ignored. The new value comes from negating the stored flag.
        viewModel.toggleLastCommentClap()
    }
}
