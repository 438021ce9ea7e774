package app.inappnotification.handlers

import com.zalroria.coto.apis.inappnotification.domain.models.InAppNotificationItem
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

/**
 * Fits the four-argument click callback shape but ignores all four arguments, navigating instead
 * to the post and community taken from the captured item's payload.
 */
class PostPayloadNavigateAction(
    private val viewModel: InAppNotificationListViewModel,
    private val item: InAppNotificationItem
) : Function4<Int, String, String, String, Unit> {
    override fun invoke(
        p1: Int,
        p2: String,
        p3: String,
        p4: String
    ) {
        // The payload's postId is passed first and its communityId second.
        viewModel.onPostNameNavigate(item.payload.postId, item.payload.communityId)
    }
}
