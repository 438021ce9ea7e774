package app.community.ui

import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel

/**
 * Action callback for navigating to the edit community screen.
 *
 * @param viewModel The CommunityProfileViewModel instance providing the navigateToEditCommunityScreen method
 */
class EditCommunityScreenAction(
    private val viewModel: CommunityProfileViewModel
) : () -> Unit {
    /**
     * Forwards every call to the view model, which decides how to reach the edit screen.
     */
    override fun invoke() {
        viewModel.navigateToEditCommunityScreen()
    }
}
