/*
 * Forwards comment text changes, as a possibly null autocomplete request, to onCommentTextChanged;
 * null is passed on as is, not filtered here.
 */
package app.feed.comments

import app.autocomplete.AutoCompleteRequestModel
import com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels.PostCommentViewModelImpl

class PostCommentTextChangedRef(
    private val viewModel: PostCommentViewModelImpl,
) : Function1<AutoCompleteRequestModel?, Unit> {
    override fun invoke(p1: AutoCompleteRequestModel?) {
        viewModel.onCommentTextChanged(p1)
    }
}
