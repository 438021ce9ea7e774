package app.feed.comments

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostCardWidgetState

class FeedPostCardLambda(
    private val state: FeedPostCardWidgetState,
    private val modifier: Modifier,
    private val changed: Int,
    private val changed1: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming changed argument is ignored. The value captured at construction is used
     * instead, with bit 1 set.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Re-renders the post card with the "changed" bit forced on.
        renderPostCardContent(
            state,
            modifier,
            composer,
            this.changed or 1,
            this.changed1,
        )
    }
}
