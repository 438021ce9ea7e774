package app.community.ui

import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel

/**
 * Action callback for the tooltip dismissed event.
 *
 * @param viewModel The CommunityProfileViewModel instance that handles the tooltip dismissal
 */
class TooltipDismissedCallback(
    private val viewModel: CommunityProfileViewModel
) : () -> Unit {

    /**
     * Invokes the tooltip dismissed callback.
     */
    override fun invoke() {
        // Same as TooltipDismissedAction: both call onTooltipDismissed with no arguments and hold
        // only the view model.
        viewModel.onTooltipDismissed()
    }
}
