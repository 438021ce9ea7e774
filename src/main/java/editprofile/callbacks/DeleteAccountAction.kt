/*
 * Exposes the view model's account deletion as a () -> Unit callback.
 */
package editprofile.callbacks

import com.zalroria.coto.features.userprofile.editprofile.presentation.viewmodels.EditUserProfileViewModelImpl

/**
 * Delegates account-deletion to the ViewModel.
 */
class DeleteAccountAction(private val viewModel: EditUserProfileViewModelImpl) : () -> Unit {
    /**
     * Forwards on every call and holds no state.
     */
    override fun invoke() { viewModel.deleteUserAccount() }
}
