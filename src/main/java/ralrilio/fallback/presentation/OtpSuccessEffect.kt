/*
 * Opens the OTP entry screen after an OTP request has succeeded. It passes two navigation
 * arguments: the verification request id from the response and the identity number currently held
 * in the view model's Aadhaar field.
 */
package ralrilio.fallback.presentation

import navigation.toDestination
import com.zalroria.coto.apis.veldevio.main.domain.models.GenerateAadharOtp
import com.zalroria.coto.features.facialverificationfallback.presentation.viewmodel.FacialVerificationFallbackViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen

/**
 * Coroutine body launched by FacialVerificationFallbackViewModelImpl.onGetOTPSuccess()
 */
class OtpSuccessEffect(
    private val viewModel: FacialVerificationFallbackViewModelImpl,
    private val response: GenerateAadharOtp
) {
    operator fun invoke() {
        // The id number is read when this runs, not when the request was sent, so it is whatever
        // aadhaarNumberState holds at navigation time.
        viewModel.navigator.navigate(
            Screen.EnterOTP().toDestination(
                mapOf(
                    "verification_request_id" to response.verificationRequestId,
                    "id_number" to viewModel.aadhaarNumberState.value.value
                )
            )
        )
    }
}
