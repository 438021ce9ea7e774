/*
 * Failure callback for deleting a comment; it passes the error message straight to onFailure.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

internal class PostCommentViewModelImplOnDeleteCommentFailureHandler(
    private val impl: PostCommentViewModelImpl,
) : (String) -> Unit {

    override fun invoke(errorMessage: String) {
        impl.onFailure(errorMessage)
    }
}
