package app.otp

import app.login.UiState2
import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.LoginWithMobileViewModelImpl
import kotlinx.coroutines.flow.update

suspend fun LoginWithMobileViewModelImpl.clearFocusAndHideKeyboardContinuation() {
    // Only screenEvent changes; copy keeps every other field.
    uiState.update {
        it.copy(
            screenEvent = UiState2.Checked(enabled = false)
        )
    }
}
