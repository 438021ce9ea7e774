package app.feedpost

import app.general.extensions.ScreenEvent2
import kotlinx.coroutines.flow.updateAndGet

/**
 * Clears the pending screen event by setting it to NoEvent, through a direct call or through a
 * function object bound to one view model.
 */
fun FeedPostViewModel.onScreenEventsShown() {
    state.updateAndGet { it.copy(screenEvent = ScreenEvent2.NoEvent) }
}

class ScreenEventsShownRef(val model: FeedPostViewModel) : () -> Unit {
    override fun invoke() {
        model.state.updateAndGet { it.copy(screenEvent = ScreenEvent2.NoEvent) }
    }
}
