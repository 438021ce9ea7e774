package app.otp

import androidx.collection.c_2
import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.EnterOTPViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import app.nav.config.navigate

/**
 * Leaves the OTP screen by navigating to Screen.Back.
 */
suspend fun EnterOTPViewModelImpl.enterOtpBackClickedContinuation() {
    // 14: the trailing arguments keep their defaults
    navigator.navigate(c_2.m(Screen.Back(), null, null, 14))
}
