/*
 * Turns post bus events into view model actions. Both comment-request events update the request
 * state with their state and flag. A CommentsOpened event for the shown post raises an error and
 * navigates back. All other events are ignored.
 */
package app.cyvaro.actions

import navigation.toDestination
import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenSharedViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import app.event.CommentEvent
import kotlinx.coroutines.flow.collectLatest
import timber.log.Timber
import kotlinx.coroutines.flow.flow

suspend fun FullScreenSharedViewModel.observePostEvents(viewModel: FullScreenSharedViewModel) {
    postEventBus.flow.collectLatest { event ->
        if (event is CommentEvent.CommentRequestChanged) {
            viewModel.updateRequestState(event.requestState, event.flag)
        } else if (event is CommentEvent.CommentRequestLoaded) {
            viewModel.updateRequestState(event.requestState, event.flag)
        } else if (event is CommentEvent.CommentsOpened) {
            // The post currently shown was deleted
            if (event.postId == viewModel.postId) {
                Timber.i("Post was deleted when on FullScreen. Getting back")
                viewModel.showError("Post has been deleted")
                // Navigation runs after showError, so the message is raised before the screen is
                // left.
                viewModel.screenNavigator.navigate(toDestination(Screen.Back()))
            }
        }
    }
}
