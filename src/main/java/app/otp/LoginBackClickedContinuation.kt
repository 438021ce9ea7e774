package app.otp

import androidx.collection.c_2
import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.LoginWithMobileViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import app.nav.config.navigate

/**
 * Navigates back with the same call as the OTP screen's back handler.
 */
suspend fun LoginWithMobileViewModelImpl.loginBackClickedContinuation() {
    // 14: the trailing arguments keep their defaults
    navigator.navigate(c_2.m(Screen.Back(), null, null, 14))

}
