/*
 * Callback run once a comment like or unlike succeeds. It first updates the view model through
 * onCommentLikeUnlikeSuccess, then emits a CommentLiked event with the id and flag from a
 * coroutine on the main dispatcher.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import app.event.CommentEvent
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

internal class PostCommentViewModelImplOnCommentLikeUnLikeAction(
    private val impl: PostCommentViewModelImpl,
    private val commentId: String,
    private val isLiked: Boolean,
) : () -> Unit {
    override fun invoke() {
        impl.onCommentLikeUnlikeSuccess(commentId)

        impl.viewModelScope.launch(impl.dispatcherProvider.main) {
            impl.postEventBus.emit(CommentEvent.CommentLiked(commentId = commentId, flag = isLiked))
        }
    }
}
