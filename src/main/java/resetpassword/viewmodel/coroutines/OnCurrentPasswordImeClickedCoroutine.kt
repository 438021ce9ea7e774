package resetpassword.viewmodel.coroutines

import app.validation2.ValidationResult
import com.zalroria.coto.features.userprofile.resetpassword.presentation.viewmodel.PrivacyAndSettingPasswordViewModelImpl
import kotlinx.coroutines.flow.update

class OnCurrentPasswordImeClickedCoroutine(
    private val viewModel: PrivacyAndSettingPasswordViewModelImpl,
) {
    operator fun invoke() {
        // Only the error field changes, and each call creates a new CurrentPasswordIme instance.
        viewModel.uiState.update { it.copy(error = ValidationResult.CurrentPasswordIme()) }
    }
}
