/*
 * Asks the auth API to send a one-time code to a phone with the given two-factor type, and wraps
 * the reply in a SendOTP model.
 */
package app.auth

import com.zalroria.coto.auth.main.domain.models.SendOTP

import app.core.result.Result2

class SendOtpContinuation(
    private val repository: AuthNetworkRepositoryImpl,
    private val phone: String,
    private val twoFactorType: String
) {
    suspend operator fun invoke(): Result2<SendOTP> {
        when (val result = repository.authApi.sendOtp(phone, twoFactorType)) {
            is Result2.Success -> {
                // Null fields get defaults: a reply with no code yields 0, and a missing message
                // or otp yields an empty string. Failures keep their error.
                return Result2.success(
                    SendOTP(
                        code = result.value.code ?: 0,
                        message = result.value.message ?: "",
                        otp = result.value.otp ?: ""
                    )
                )
            }

            is Result2.Failure -> return Result2.failure(result.error)
        }
    }
}
