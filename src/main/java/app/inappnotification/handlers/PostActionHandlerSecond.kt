/*
 * Passes a post-notification click on to the view model, adding the notification type read from
 * the item this handler was built with.
 */
package app.inappnotification.handlers

import com.zalroria.coto.apis.inappnotification.domain.models.InAppNotificationItem
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

class PostActionHandlerSecond(
    private val viewModel: InAppNotificationListViewModel,
    private val item: InAppNotificationItem,
) : (Int, String, String, String) -> Unit {
    override fun invoke(
        index: Int,
        userId: String,
        communityId: String,
        postId: String,
    ) {
        // The view model's parameter order differs from invoke's: the notification type comes
        // before postId.
        viewModel.onNotificationItemClicked(
            index,
            userId,
            communityId,
            item.notificationType,
            postId,
        )
    }
}
