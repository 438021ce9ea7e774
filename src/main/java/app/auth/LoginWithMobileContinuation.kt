/*
 * Logs in with a phone number, a one-time code and a device id through the two-factor auth API,
 * maps the response into a Login and records a successful login with the MOBILE mode.
 */
package app.auth

import com.zalroria.coto.auth.main.domain.models.Login
import com.zalroria.coto.domain.models.user.LoginMode

import app.core.result.Result2

class LoginWithMobileContinuation(
    private val repository: AuthNetworkRepositoryImpl,
    private val phone: String,
    private val otp: String,
    private val deviceId: String
) {
    suspend operator fun invoke(): Result2<Login> {
        val result = when (
            val result = repository.authApi.loginWithTwoFactor(phone, otp, deviceId)
        ) {
            is Result2.Success -> {
                val login = repository.loginMapper.map(result.value)
                Result2.success(login)
            }

            is Result2.Failure -> Result2.failure(result.error)
        }
        // handleLoginSuccess runs only for a successful result and before that result is returned;
        // a failure comes back with its original error.
        if (result is Result2.Success) {
            repository.handleLoginSuccess(result.value, LoginMode.MOBILE.value)
        }
        return result
    }
}
