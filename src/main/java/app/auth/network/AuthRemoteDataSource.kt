/*
 * Declares the account operations behind a Result2 wrapper and takes plain strings instead of
 * request bodies or JSON objects, so callers deal with success or failure values and never with
 * Retrofit responses. Three sign-in methods differ only in the credentials they take, and all of
 * them yield the same LoginDto.
 */
package app.auth.network

import app.core.result.Result2
import com.zalroria.coto.auth.main.data.network.models.ChangePasswordDto
import com.zalroria.coto.auth.main.data.network.models.LoginDto
import com.zalroria.coto.auth.main.data.network.models.RefreshTokenDto
import com.zalroria.coto.auth.main.data.network.models.SendOTPDto
import com.zalroria.coto.auth.main.data.network.models.ValidateEmailDto
import com.zalroria.coto.auth.main.data.network.models.ValidateEmailWithAuthDto
import com.zalroria.coto.auth.main.data.network.models.VerifyEmailOtpDto

interface AuthRemoteDataSource {
    suspend fun loginByEmail(idToken: String): Result2<LoginDto>

    suspend fun login(username: String, password: String): Result2<LoginDto>

    /**
     * Signs in with a mobile number and the OTP sent to it.
     */
    suspend fun loginWithTwoFactor(
        mobileNumber: String,
        otp: String,
        countryCode: String
    ): Result2<LoginDto>

    suspend fun validateEmailWithAuth(email: String): Result2<ValidateEmailWithAuthDto>

    suspend fun validateEmail(email: String): Result2<ValidateEmailDto>

    /**
     * The success value is typed Any, so callers should rely only on success or failure, not on
     * its content.
     */
    suspend fun forgotPassword(email: String): Result2<Any>

    suspend fun verifyEmailOtp(email: String, otp: String): Result2<VerifyEmailOtpDto>

    suspend fun refreshToken(
        accessToken: String,
        refreshToken: String
    ): Result2<RefreshTokenDto>

    suspend fun changePassword(currentPassword: String, newPassword: String): Result2<ChangePasswordDto>

    suspend fun sendOtp(
        mobileNumber: String,
        countryCode: String
    ): Result2<SendOTPDto>
}
