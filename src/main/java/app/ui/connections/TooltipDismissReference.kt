/*
 * Wraps the profile view model's tooltip-dismiss handler as a no-argument callback for UI events.
 */
package app.ui.connections

import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserProfileViewModel

class TooltipDismissReference(
    private val viewModel: UserProfileViewModel
) : () -> Unit {

    override fun invoke(): Unit {
        viewModel.onTooltipDismissed()
    }

}
