/*
 * Fills a lazy list with one row per notification in the current UI state, and then adds one extra
 * trailing row when the load state is Empty2. Each row's content type comes from applying
 * NullReturningLambda to that notification through NotificationKeyLambda. Each row's content is
 * drawn by NotificationItemLambda.
 */
package app.inappnotification.handlers

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import result.ScreenOutcome
import ui.notification.InAppNotificationUiState

class NotificationListContent(
    private val uiState: State<InAppNotificationUiState>,
    private val viewModel: InAppNotificationListViewModel,
    private val context: Context,
    private val loadState: State<ScreenOutcome>
) : Function1<LazyListScope, Unit> {
    override operator fun invoke(scope: LazyListScope) {
        // The list is read once per call, so the row count and every row lookup use the same
        // snapshot.
        val notifications = uiState.value.inAppNotificationList
        // With key set to null, rows are identified by their position, so items that move within
        // the list are not tracked individually.
        scope.items(
            count = notifications.size,
            key = null,
            contentType = NotificationKeyLambda(notifications, NullReturningLambda),
            itemContent = { index -> NotificationItemLambda(notifications, viewModel, context)(this, index) }
        )
        // Trailing item appended after the notifications in this load state
        if (loadState.value is ScreenOutcome.Empty2) {
            // At most one such row is added per call, and only if the load state is an Empty2
            // instance at that moment.
            scope.item(null, null, NotificationItemComposables.notificationItemComposable)
        }
    }
}
