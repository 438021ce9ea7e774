/*
 * Adapts a five-argument callback into opening post detail. It converts the view model's last feed
 * post card to content with its embed mapper, then forwards the arguments with the resolver moved
 * to the front.
 */
package app.feedpost

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.toFeedPostContent
import app.ui.model.JoinActionResolver

internal class OpenReadMoreReference(private val receiver: FeedPostViewModel) : Function5<String, String, JoinActionResolver, String, String, Unit> {
    override fun invoke(
        p1: String,
        p2: String,
        p3: JoinActionResolver,
        p4: String,
        p5: String,
    ) {
        val content = receiver.getLastFeedPostCard().toFeedPostContent(receiver.embedContentMapper)
        receiver.postInteractor.openPostDetail(p3, content, p1, p2, p4, p5)
    }
}
