/*
 * Callback for a comment option action that forwards its stored comment id to
 * onBlockCommentSuccess.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

internal class PostCommentViewModelImplOnCommentOptionClickAction(
    private val impl: PostCommentViewModelImpl,
    private val commentId: String,
) : () -> Unit {
    override fun invoke() {
        impl.onBlockCommentSuccess(commentId)
    }
}
