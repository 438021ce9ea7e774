/*
 * Packages a post card's state and modifier as a composable lambda, so the card body can be passed
 * wherever a no-argument composable is expected.
 */
package app.feed.comments

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostCardWidgetState

class FeedPostCardLambda(
    private val state: FeedPostCardWidgetState,
    private val modifier: Modifier,
    private val changed: Int,
    private val changed1: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Re-renders the post card.
        renderPostCardContent(
            state,
            modifier,
        )
    }
}
