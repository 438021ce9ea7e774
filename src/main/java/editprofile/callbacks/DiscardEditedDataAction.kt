/*
 * Exposes the view model's discardEditedData as a () -> Unit callback.
 */
package editprofile.callbacks

import com.zalroria.coto.features.userprofile.editprofile.presentation.viewmodels.EditUserProfileViewModelImpl

/**
 * Reverts unsaved edits.
 */
class DiscardEditedDataAction(private val viewModel: EditUserProfileViewModelImpl) : () -> Unit {
    /**
     * Delegates each invocation directly to the view model.
     */
    override fun invoke() { viewModel.discardEditedData() }
}
