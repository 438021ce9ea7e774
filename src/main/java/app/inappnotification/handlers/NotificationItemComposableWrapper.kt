/*
 * Packages the rendering of one notification as a composable lambda with no arguments. It holds
 * the item, view model and context, so a caller can pass rendering along as a value.
 */
package app.inappnotification.handlers

import android.content.Context
import androidx.compose.runtime.Composable
import com.zalroria.coto.apis.inappnotification.domain.models.InAppNotificationItem
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

class NotificationItemComposableWrapper(
    private val item: InAppNotificationItem,
    private val viewModel: InAppNotificationListViewModel,
    private val context: Context,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        showNotificationItem(item, viewModel, context)
    }
}
