package app.inappnotification.handlers

import com.zalroria.coto.apis.inappnotification.domain.models.InAppNotificationItem
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

/**
 * Converts a four-argument click callback into a call to the view model's item-click handler,
 * adding the captured item's notification type.
 */
class NotificationTapAction(
    private val viewModel: InAppNotificationListViewModel,
    private val item: InAppNotificationItem
) : Function4<Int, String, String, String, Unit> {
    override fun invoke(
        p1: Int,
        p2: String,
        p3: String,
        p4: String
    ) {
        // p1, p2 and p3 keep their positions, notificationType is added fourth, and p4 is passed
        // last.
        viewModel.onNotificationItemClicked(
            p1,
            p2,
            p3,
            item.notificationType,
            p4
        )
    }
}
