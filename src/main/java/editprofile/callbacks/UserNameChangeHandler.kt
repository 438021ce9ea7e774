/*
 * Adapts the view model's username-entry handler into a (String) -> Unit callback.
 */
package editprofile.callbacks

import com.zalroria.coto.features.userprofile.editprofile.presentation.viewmodels.EditUserProfileViewModelImpl

/**
 * Propagates the entered username to the [EditUserProfileViewModelImpl].
 */
class UserNameChangeHandler(private val viewModel: EditUserProfileViewModelImpl) : (String) -> Unit {
    /**
     * The string is forwarded unchanged, with no trimming or validation here.
     */
    override fun invoke(it: String) { viewModel.onUserNameEntered(it) }
}
