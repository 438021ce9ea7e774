/*
 * Clears the pending screen event of the community card by atomically replacing it with NoEvent in
 * the view model's state.
 */
package renvedex

import app.general.extensions.ScreenEvent2
import kotlinx.coroutines.flow.update

internal class CardEventsShownReference(
    private val viewModel: CommunityCardViewModel,
) : () -> Unit {
    override operator fun invoke() {
        viewModel.state.update { it.copy(screenEvent = ScreenEvent2.NoEvent) }
    }
}
