/*
 * Passes a notification tap, with the Android context and the community, post, user and alias ids,
 * to the view model's showShareBottomSheet in the same order.
 */
package app.inappnotification.handlers

import android.content.Context
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

class NotificationClickHandler(
    private val viewModel: InAppNotificationListViewModel,
) : (Context, String, String, String, String) -> Unit {
    override fun invoke(context: Context, communityId: String, postId: String, userId: String, aliasId: String) {
        viewModel.showShareBottomSheet(context, communityId, postId, userId, aliasId)
    }
}
