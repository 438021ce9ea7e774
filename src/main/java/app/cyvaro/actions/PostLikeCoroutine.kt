/*
 * Publishes a like change as a CommentDraftStarted event carrying postId and isLiked on the post
 * event bus.
 */
package app.cyvaro.actions

import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenSharedViewModel
import app.event.CommentEvent

suspend fun FullScreenSharedViewModel.postLike(viewModel: FullScreenSharedViewModel, postId: String, isLiked: Boolean) {
    postEventBus.emit(CommentEvent.CommentDraftStarted(postId, isLiked))
}
