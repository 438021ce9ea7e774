package editprofile.callbacks

import com.zalroria.coto.features.userprofile.editprofile.presentation.viewmodels.EditUserProfileViewModelImpl

/**
 * Propagates the entered community description to the [EditUserProfileViewModelImpl].
 */
class CommunityDescriptionChangeHandler(private val viewModel: EditUserProfileViewModelImpl) : (String) -> Unit {
    /**
     * Every change is forwarded unchanged, so the view model sees each intermediate edit.
     */
    override fun invoke(it: String) { viewModel.onCommunityDescriptionEntered(it) }
}
