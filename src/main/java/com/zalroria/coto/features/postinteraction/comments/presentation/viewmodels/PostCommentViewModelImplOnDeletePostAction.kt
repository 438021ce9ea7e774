/*
 * Callback for a post deletion that calls deleteLocalPost with the post id it holds.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

internal class PostCommentViewModelImplOnDeletePostAction(
    private val impl: PostCommentViewModelImpl,
    private val postId: String,
) : () -> Unit {
    override fun invoke() {
        impl.deleteLocalPost(postId)
    }
}
