/*
 * Handles a successful comment block by logging the id, calling deleteLocalComment for it, and
 * then showing the block-success bottom sheet in its Comment state.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import com.zalroria.coto.features.postinteraction.comments.presentation.models.BlockSuccessBottomSheetState
import timber.log.Timber

internal suspend fun PostCommentViewModelImpl.onBlockCommentSuccessSideEffect(commentId: String) {
    Timber.i("onBlockCommentSuccess: $commentId")
    deleteLocalComment(commentId)
    setBlockSuccessBottomSheetVisibility(BlockSuccessBottomSheetState.Comment)
}
