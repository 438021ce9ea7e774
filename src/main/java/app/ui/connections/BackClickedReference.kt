/*
 * Adapts the profile view model's back handler into a no-argument function, forwarding each call
 * to onBackClicked.
 */
package app.ui.connections

import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserProfileViewModel

class BackClickedReference(
    private val viewModel: UserProfileViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onBackClicked()
    }
}
