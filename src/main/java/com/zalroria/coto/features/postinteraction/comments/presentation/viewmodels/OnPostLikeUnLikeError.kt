/*
 * Handles a like or unlike failure by setting the post's clap state to the inverse of isLiked,
 * then passing the message to onFailure.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

internal class OnPostLikeUnLikeError(
    private val viewModel: PostCommentViewModelImpl,
    private val isLiked: Boolean
) {
  operator fun invoke(errorMessage: String) {
    viewModel.updatePostClapState(!isLiked)
    viewModel.onFailure(errorMessage)
  }
}
