/*
 * After a like or unlike succeeds, logs it and emits CommentDraftStarted with the post id and like
 * flag on the post event bus. invoke is not a suspend function, so it launches the emission in
 * viewModelScope on the main dispatcher rather than emitting directly.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import androidx.lifecycle.viewModelScope
import app.event.CommentEvent
import kotlinx.coroutines.launch
import timber.log.Timber

internal class OnPostLikeUnLikeSuccess(
    private val viewModel: PostCommentViewModelImpl,
    private val postId: String,
    private val isLiked: Boolean
) {
  operator fun invoke() {
    Timber.i("onPostLikeUnLike success")
    viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
      viewModel.postEventBus.emit(CommentEvent.CommentDraftStarted(postId, isLiked))
    }
  }
}
