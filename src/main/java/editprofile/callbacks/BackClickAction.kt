/*
 * Exposes the view model's back handler as a plain () -> Unit callback.
 */
package editprofile.callbacks

import com.zalroria.coto.features.userprofile.editprofile.presentation.viewmodels.EditUserProfileViewModelImpl

/**
 * Delegates back-navigation to the ViewModel.
 */
class BackClickAction(private val viewModel: EditUserProfileViewModelImpl) : () -> Unit {
    /**
     * Forwards on every call and holds no state.
     */
    override fun invoke() { viewModel.onBackClicked() }
}
