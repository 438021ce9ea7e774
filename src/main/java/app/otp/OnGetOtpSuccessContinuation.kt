/*
 * Opens the OTP entry screen, passing the number field's current text as the "mobile_number"
 * argument.
 */
package app.otp

import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.LoginWithMobileViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

suspend fun LoginWithMobileViewModelImpl.onGetOtpSuccessContinuation() {
    navigator.navigate(
        Screen.EnterOTP().toDestination(mapOf("mobile_number" to mobileNumberState.value.text))
    )
}
