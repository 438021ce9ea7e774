package app.feedpost

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostWidgetState

internal class CommentViewMenuClickReference(private val receiver: FeedPostViewModel) : Function0<Unit> {
    override fun invoke() {
        // Same as the post menu: it hides the post, keyed by the widget's screen type.
        receiver.postInteractor.hidePost((receiver.state.value as FeedPostWidgetState).screenType)
    }
}
