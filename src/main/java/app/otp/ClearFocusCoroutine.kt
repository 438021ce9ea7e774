/*
 * Sets the OTP screen event to an unchecked state by atomically replacing the view model's UI
 * state with a copy.
 */
package app.otp

import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.EnterOTPViewModelImpl
import app.login.UiState2
import kotlinx.coroutines.flow.update

class ClearFocusCoroutine(private val viewModel: EnterOTPViewModelImpl) {

    suspend operator fun invoke() {
        viewModel.uiState.update {
            it.copy(
                screenEvent = UiState2.Checked(false),
            )
        }
    }

}
