/*
 * Declines a community owner request only by passing the notification id to the view model's
 * executeOnMain, with no network call and no use of the scope.
 */
package app.inappnotification.actions

import kotlinx.coroutines.CoroutineScope
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

internal class DeclineCommunityOwnerRequestContinuation(
    private val viewModel: InAppNotificationListViewModel,
    private val notificationId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.executeOnMain(notificationId)
    }
}
