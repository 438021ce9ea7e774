/*
 * Adapts fetchTrendingHashtags on the view model to a function of one String, passing the text
 * through unchanged.
 */
package app.feed.comments

import com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels.PostCommentViewModelImpl

class PostCommentFetchHashtagsRef(
    private val viewModel: PostCommentViewModelImpl,
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        viewModel.fetchTrendingHashtags(p1)
    }
}
