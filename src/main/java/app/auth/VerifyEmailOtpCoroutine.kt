/*
 * Sends the email and OTP to the remote verification and converts the DTO to VerifyEmailOTP; a
 * Failure's error is passed through unchanged.
 */
package app.auth

import com.zalroria.coto.auth.main.domain.models.VerifyEmailOTP
import app.core.result.Result2

class VerifyEmailOtpCoroutine(
    private val repository: AuthNetworkRepositoryImpl,
    private val email: String,
    private val otp: String,
) {
    suspend operator fun invoke(): Result2<VerifyEmailOTP> =

       when(val result= repository.authApi.verifyEmailOtp(email, otp)) {
            is Result2.Success -> {
                val dto = result.value
                // A null isOtpValid becomes false, so a response without that field rejects the
                // OTP.
                val data = VerifyEmailOTP(isOtpValid = dto.isOtpValid ?: false)
                Result2.Success(data)
            }
            is Result2.Failure -> Result2.failure(
               result.error
            )
        }
}
