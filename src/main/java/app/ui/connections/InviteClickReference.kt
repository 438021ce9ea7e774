/*
 * Wraps the profile view model's invite-button handler as a no-argument callback for click events.
 */
package app.ui.connections

import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserProfileViewModel

class InviteClickReference(
    private val viewModel: UserProfileViewModel
) : () -> Unit {

    override fun invoke(): Unit {
        viewModel.onInviteButtonClicked()
    }

}
