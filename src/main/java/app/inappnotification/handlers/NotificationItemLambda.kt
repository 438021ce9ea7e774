/*
 * Renders one row of a lazy list by looking up the notification at the given index and passing it,
 * with the view model and context, to showNotificationItem.
 */
package app.inappnotification.handlers

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalroria.coto.apis.inappnotification.domain.models.InAppNotificationItem
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

class NotificationItemLambda(
    private val notifications: List<InAppNotificationItem>,
    private val viewModel: InAppNotificationListViewModel,
    private val context: Context
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The scope argument is not used, and an index outside the captured list throws instead of
        // rendering.
        showNotificationItem(notifications[index], viewModel, context)
    }
}
