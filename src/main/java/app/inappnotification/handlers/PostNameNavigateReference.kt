/*
 * Forwards post name navigation to the view model, passing its two arguments in their received
 * order: post, then community.
 */
package app.inappnotification.handlers

import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

class PostNameNavigateReference(
    private val receiver: InAppNotificationListViewModel,
) : (String, String) -> Unit {
    override fun invoke(postId: String, communityId: String) {
        receiver.onPostNameNavigate(postId, communityId)
    }
}
