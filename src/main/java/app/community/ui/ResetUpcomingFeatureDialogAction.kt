package app.community.ui

import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel

/**
 * Click handler that resets the upcoming feature dialog state.
 */
class ResetUpcomingFeatureDialogAction(
    private val viewModel: CommunityProfileViewModel
) : () -> Unit {

    /**
     * Invokes the reset upcoming feature dialog action on the ViewModel.
     */
    override fun invoke() {
        // Fits the dialog's primary-click slot, such as the onPrimaryClicked parameter of
        // ActionRowContent.
        viewModel.resetShowUpcomingFeatureDialog()
    }
}
