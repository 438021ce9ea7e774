package app.community.ui

import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel

/**
 * Click handler for the tooltip dismissed action.
 */
class TooltipDismissedAction(private val viewModel: CommunityProfileViewModel) : () -> Unit {
    /**
     * Same call as TooltipDismissedCallback; either can serve as a dismiss handler.
     */
    override fun invoke() {
        viewModel.onTooltipDismissed()
    }
}
