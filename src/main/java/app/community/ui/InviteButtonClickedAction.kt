package app.community.ui

import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel

/**
 * Click handler that triggers the ViewModel's onInviteButtonClicked() method
 * when the invite button is clicked.
 */
class InviteButtonClickedAction(
    private val viewModel: CommunityProfileViewModel
) : () -> Unit {

    /**
     * Invokes the invite button clicked action on the ViewModel.
     */
    override fun invoke() {
        // Nothing filters repeated taps here, so every click reaches the view model.
        viewModel.onInviteButtonClicked()
    }
}
