package app.community.ui

import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel

/**
 * Click handler that shows an alert dialog via the ViewModel's onShowAlertDialog() method.
 */
class AlertDialogShowAction(
    private val viewModel: CommunityProfileViewModel
) : () -> Unit {

    /**
     * Invokes the show alert dialog action on the ViewModel with true value.
     */
    override fun invoke() {
        // Always passes true, so this action can only open the dialog, never close it.
        viewModel.onShowAlertDialog(true)
    }
}
