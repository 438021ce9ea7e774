/*
 * Click handler object that forwards each invocation to the profile view model's withdraw handler.
 */
package app.ui.connections

import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserProfileViewModel

class WithdrawClickRef(val receiver: UserProfileViewModel) : () -> Unit {
    override fun invoke() {
        receiver.onWithdrawClicked()
    }
}
