/*
 * Emits CommentSubmitted, suspends 800 ms, then launches goToPreviousScreen in viewModelScope on
 * the main dispatcher.
 */
package createpost

import app.event.CommentEvent
import com.zalroria.coto.features.createpost.presentation.viewmodel.CreatePostViewModelImpl
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

internal suspend fun onCreatePostSuccess(viewModel: CreatePostViewModelImpl) {
  viewModel.eventBus.emit(CommentEvent.CommentSubmitted)
  delay(800)
  viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
    goToPreviousScreen(viewModel)
  }
}
