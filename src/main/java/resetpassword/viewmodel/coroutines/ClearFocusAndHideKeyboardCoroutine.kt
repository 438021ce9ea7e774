package resetpassword.viewmodel.coroutines

import app.validation2.ValidationResult
import com.zalroria.coto.features.userprofile.resetpassword.presentation.viewmodel.PrivacyAndSettingPasswordViewModelImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

class ClearFocusAndHideKeyboardCoroutine(
    private val viewModel: PrivacyAndSettingPasswordViewModelImpl,
) {
    suspend operator fun invoke() {
        viewModel.uiState.update { it.copy(screenEvent = ValidationResult.ValidationSuccess) }
        // Hiding the keyboard (ValidationDisabled) waits until the screen has shown the focus event
        // and set the state back to idle, so it does not overwrite that event.
        viewModel.uiState.first { it.screenEvent === ValidationResult.ValidationIdle }
        viewModel.uiState.update { it.copy(screenEvent = ValidationResult.ValidationDisabled()) }
    }
}
