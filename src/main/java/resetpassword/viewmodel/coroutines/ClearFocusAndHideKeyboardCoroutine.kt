package resetpassword.viewmodel.coroutines

import app.validation2.ValidationResult
import com.zalroria.coto.features.userprofile.resetpassword.presentation.viewmodel.PrivacyAndSettingPasswordViewModelImpl
import kotlinx.coroutines.flow.update

class ClearFocusAndHideKeyboardCoroutine(
    private val viewModel: PrivacyAndSettingPasswordViewModelImpl,
) {
    operator fun invoke() {
        viewModel.uiState.update { it.copy(screenEvent = ValidationResult.ValidationSuccess) }
        // Order matters: hiding the keyboard (ValidationDisabled) is written last, so it is the error value left in state.
        viewModel.uiState.update { it.copy(screenEvent = ValidationResult.ValidationDisabled()) }
    }
}
