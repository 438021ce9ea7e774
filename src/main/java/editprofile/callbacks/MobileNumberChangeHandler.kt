package editprofile.callbacks

import com.zalroria.coto.features.userprofile.editprofile.presentation.viewmodels.EditUserProfileViewModelImpl

/**
 * Propagates the entered mobile number to the [EditUserProfileViewModelImpl].
 */
class MobileNumberChangeHandler(private val viewModel: EditUserProfileViewModelImpl) : (String) -> Unit {
    /**
     * The raw text is passed as typed; nothing is formatted or validated here.
     */
    override fun invoke(it: String) { viewModel.onMobileNumberEntered(it) }
}
