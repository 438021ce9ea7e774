package app.community.ui

import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel

/**
 * Click handler for the community profile dashboard action.
 */
class DashboardClickedAction(private val viewModel: CommunityProfileViewModel) : () -> Unit {
    /**
     * Forwards every click straight to the view model, with no arguments.
     */
    override fun invoke() {
        viewModel.onDashboardClicked()
    }
}
