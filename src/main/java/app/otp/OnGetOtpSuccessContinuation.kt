package app.otp

import androidx.collection.c_2
import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.LoginWithMobileViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import app.nav.config.navigate

/**
 * Passes the typed mobile number to the OTP screen under the key mobile_number.
 */
suspend fun LoginWithMobileViewModelImpl.onGetOtpSuccessContinuation() {
    navigator.navigate(
        c_2.m(
            Screen.EnterOTP(),
            mapOf("mobile_number" to _mobileNumberState.value.text),
            null,
            12
        )
    )
}
