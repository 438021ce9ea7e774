/*
 * Launches the view model's OTP resend continuation in viewModelScope on the main dispatcher; run
 * returns without waiting.
 */
package loginscreen

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.EnterOTPViewModelImpl
import kotlinx.coroutines.launch
import app.otp.enterOtpResendContinuation

class StartOtpFlowCoroutine(
    private val viewModel: EnterOTPViewModelImpl
) {
    fun run() {
        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
            viewModel.enterOtpResendContinuation()
        }
    }
}
