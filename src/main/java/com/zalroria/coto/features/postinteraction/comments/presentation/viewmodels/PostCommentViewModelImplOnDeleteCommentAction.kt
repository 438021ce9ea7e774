/*
 * Callback run after a comment is deleted. It calls onDeleteCommentSuccess, then emits a
 * CommentDeleted event carrying the id on the post event bus from the main dispatcher.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import app.event.CommentEvent
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

internal class PostCommentViewModelImplOnDeleteCommentAction(
    private val impl: PostCommentViewModelImpl,
    private val commentId: String,
) : () -> Unit {
    override fun invoke() {
        impl.onDeleteCommentSuccess()

        impl.viewModelScope.launch(impl.dispatcherProvider.main) {
            impl.postEventBus.emit(CommentEvent.CommentDeleted(commentId = commentId))
        }
    }
}
