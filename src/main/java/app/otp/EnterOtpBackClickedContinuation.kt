/*
 * Handles back on the OTP entry screen by navigating to the previous screen.
 */
package app.otp

import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.EnterOTPViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

suspend fun EnterOTPViewModelImpl.enterOtpBackClickedContinuation() {
    // 14: the trailing arguments keep their defaults
    navigator.navigate(Screen.Back().toDestination())
}
