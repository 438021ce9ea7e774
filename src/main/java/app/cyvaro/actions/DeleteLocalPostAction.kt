package app.cyvaro.actions

import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenSharedViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import app.event.CommentEvent
import kotlinx.coroutines.delay
import navigation.toDestination

/**
 * Emits a [CommentEvent.CommentsOpened] event for the local post and
 * then navigates back.
 */
class DeleteLocalPostAction(
    val viewModel: FullScreenSharedViewModel,
    val postId: String,
) {
    suspend operator fun invoke() {
        // The emit finishes before the 800 ms wait starts.
        viewModel.postEventBus.emit(CommentEvent.CommentsOpened(postId))
        // Navigate back after a brief delay
        delay(800)
        viewModel.screenNavigator.navigate(Screen.Back().toDestination())
    }
}
