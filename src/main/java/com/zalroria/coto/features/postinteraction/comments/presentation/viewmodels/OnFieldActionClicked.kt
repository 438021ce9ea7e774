/*
 * Emits CommentCancelled on the view model's post event bus; invoke suspends because emit can
 * suspend.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import app.event.CommentEvent

internal class OnFieldActionClicked(
    private val viewModel: PostCommentViewModelImpl
) {
  suspend operator fun invoke() {
    viewModel.postEventBus.emit(CommentEvent.CommentCancelled)
  }
}
