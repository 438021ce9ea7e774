/*
 * Failure callback for a comment like or unlike that hands the error message to onFailure
 * unchanged.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

internal class PostCommentViewModelImplOnCommentLikeUnLikeFailureHandler(
    private val impl: PostCommentViewModelImpl,
) : (String) -> Unit {

    override fun invoke(errorMessage: String) {
        impl.onFailure(errorMessage)
    }
}
