package app.community.ui

import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel

/**
 * Click handler that triggers the ViewModel's onMuteClicked() method.
 */
class MuteClickedAction(
    private val viewModel: CommunityProfileViewModel
) : () -> Unit {

    /**
     * Invokes the mute clicked action on the ViewModel.
     */
    override fun invoke() {
        // No argument is passed, so any current mute state has to come from the view model.
        viewModel.onMuteClicked()
    }
}
