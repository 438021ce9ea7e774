package app.community.ui

import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel

/**
 * Callback that handles the settings click action.
 *
 * @param viewModel The CommunityProfileViewModel instance to handle settings click action
 */
class SettingsClickedAction(
    private val viewModel: CommunityProfileViewModel
) : () -> Unit {
    /**
     * Because it is a plain () -> Unit, it fits any parameter that takes a click function.
     */
    override fun invoke() {
        viewModel.onSettingsClicked()
    }
}
