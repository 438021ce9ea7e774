/*
 * Wraps the view model's community landing navigation as a (String) -> Unit, passing the received
 * community id straight through.
 */
package app.inappnotification.handlers

import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

class CommunityLandingNavigateFunction(
    private val receiver: InAppNotificationListViewModel,
) : (String) -> Unit {
    override fun invoke(communityId: String) {
        receiver.onCommunityLandingNavigate(communityId)
    }
}
