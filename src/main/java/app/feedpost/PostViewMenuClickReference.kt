/*
 * A no-argument callback that asks the post interactor to hide a post for the state's current
 * screen type.
 */
package app.feedpost

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostWidgetState

internal class PostViewMenuClickReference(private val receiver: FeedPostViewModel) : Function0<Unit> {
    override fun invoke() {
        receiver.postInteractor.hidePost(receiver.state.value.screenType)
    }
}
