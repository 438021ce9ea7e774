/*
 * Clears the pending screen event by copying the model state with screenEvent set to NoEvent.
 */
package community.widget

import app.general.extensions.ScreenEvent2 as ScreenEvent
import kotlinx.coroutines.flow.update

internal class ScreenEventsShownRef(
    private val model: CommunityListWidgetModel,
) : () -> Unit {
    override fun invoke() {
        model.state.update {
            it.copy(screenEvent = ScreenEvent.NoEvent)
        }
    }
}
