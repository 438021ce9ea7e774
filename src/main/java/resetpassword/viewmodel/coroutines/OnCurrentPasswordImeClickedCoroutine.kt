package resetpassword.viewmodel.coroutines

import app.validation2.ValidationResult
import com.zalroria.coto.features.userprofile.resetpassword.presentation.viewmodel.PrivacyAndSettingPasswordViewModelImpl
import kotlinx.coroutines.flow.update

class OnCurrentPasswordImeClickedCoroutine(
    private val viewModel: PrivacyAndSettingPasswordViewModelImpl,
) {
    operator fun invoke() {
        // Only the screen event changes, and each call creates a new ValidationRetry instance.
        viewModel.uiState.update { it.copy(screenEvent = ValidationResult.ValidationRetry()) }
    }
}
