package app.otp

import app.login.UiState2
import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.LoginWithMobileViewModelImpl
import kotlinx.coroutines.flow.update

suspend fun LoginWithMobileViewModelImpl.clearFocusAndHideKeyboardContinuation() {
    // Only clearFocus changes; copy keeps every other field.
    _uiState.update {
        it.copy(
            clearFocus = UiState2.Checked(enabled = false)
        )
    }
}
