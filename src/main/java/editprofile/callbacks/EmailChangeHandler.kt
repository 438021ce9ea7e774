/*
 * Adapts the view model's email-entry handler into a (String) -> Unit callback.
 */
package editprofile.callbacks

import com.zalroria.coto.features.userprofile.editprofile.presentation.viewmodels.EditUserProfileViewModelImpl

/**
 * Propagates the entered email to the [EditUserProfileViewModelImpl].
 */
class EmailChangeHandler(private val viewModel: EditUserProfileViewModelImpl) : (String) -> Unit {
    /**
     * The string is passed on unchanged, with no trimming or validation here.
     */
    override fun invoke(it: String) { viewModel.onEmailEntered(it) }
}
