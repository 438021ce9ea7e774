/*
 * Forwards each community id it receives to the view model's onCommunityProfileNavigate, as a
 * plain (String) -> Unit.
 */
package app.inappnotification.handlers

import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

class CommunityProfileNavigateFunction(
    private val receiver: InAppNotificationListViewModel,
) : (String) -> Unit {
    override fun invoke(communityId: String) {
        receiver.onCommunityProfileNavigate(communityId)
    }
}
