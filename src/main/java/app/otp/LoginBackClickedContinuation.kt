/*
 * Handles back on the mobile login screen by navigating to the previous screen.
 */
package app.otp

import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.LoginWithMobileViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

suspend fun LoginWithMobileViewModelImpl.loginBackClickedContinuation() {
    // 14: the trailing arguments keep their defaults
    navigator.navigate(Screen.Back().toDestination())

}
