/*
 * Wraps the profile view model as a no-argument callback that forwards every call to
 * onBackClicked.
 */
package app.ui.connections

import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserProfileViewModel

class BackPressAction(
    private val viewModel: UserProfileViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onBackClicked()
    }
}
