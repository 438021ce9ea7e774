/*
 * Wraps the view model's community-landing navigation as a one-string function value and forwards
 * the string as given.
 */
package app.inappnotification.handlers

import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel

class CommunityLandingNavigateRefAlt(
    private val viewModel: InAppNotificationListViewModel,
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.onCommunityLandingNavigate(it)
    }
}
