/*
 * Handles the delete option for a post: removes the post locally by its id, then shows the
 * block-success bottom sheet in its Post variant.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import com.zalroria.coto.features.postinteraction.comments.presentation.models.BlockSuccessBottomSheetState

internal class OnPostOptionClickDelete(
    private val viewModel: PostCommentViewModelImpl,
    private val postId: String
) {
  operator fun invoke() {
    viewModel.deleteLocalPost(postId)
    viewModel.setBlockSuccessBottomSheetVisibility(BlockSuccessBottomSheetState.Post)
  }
}
