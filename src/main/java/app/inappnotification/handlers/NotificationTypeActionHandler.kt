/*
 * Captures a notification item and forwards clicks to the view model. It adds that item's
 * notificationType to the caller's position and user, community and post ids on every call.
 */
package app.inappnotification.handlers

import com.zalroria.coto.apis.inappnotification.domain.models.InAppNotificationItem
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

class NotificationTypeActionHandler(
    private val viewModel: InAppNotificationListViewModel,
    private val notificationItem: InAppNotificationItem,
) : (Int, String, String, String) -> Unit {
    override fun invoke(position: Int, userId: String, communityId: String, postId: String) {
        // The type is read from the item at call time, not copied at construction, and is placed
        // before postId.
        viewModel.onNotificationItemClicked(
            position,
            userId,
            communityId,
            notificationItem.notificationType,
            postId
        )
    }
}
