/*
 * Turns a post clap tap into togglePostClap. The passed state is ignored, because the toggle
 * negates the stored footer flag instead.
 */
package app.feedpost

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.ClapButtonState

class PostClapClickRef(private val viewModel: FeedPostViewModel) : (ClapButtonState) -> Unit {
    override operator fun invoke(clapState: ClapButtonState) {
        viewModel.togglePostClap()
    }
}
