/*
 * Opens the share bottom sheet for the post behind one notification. The community, post, user and
 * alias ids all come from the item's payload captured at construction, not from the values passed
 * to invoke.
 */
package app.inappnotification.handlers

import android.content.Context
import com.zalroria.coto.apis.inappnotification.domain.models.InAppNotificationItem
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedType
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

class FeedPostClickHandler(
    private val viewModel: InAppNotificationListViewModel,
    private val context: Context,
    private val item: InAppNotificationItem,
) : (Int, String, String, String) -> Unit {
    override fun invoke(
        index: Int,
        communityId: String,
        feedSource: String,
        contentId: String,
    ) {
        // The feed type name marks the sheet as opened from the in-app notification list.
        viewModel.showShareBottomSheet(
            context,
            item.payload.communityId,
            item.payload.postId,
            item.payload.userId,
            item.payload.userAliasId,
            FeedType.INAPP_NOTIFICATION_LIST.name,
        )
    }
}
