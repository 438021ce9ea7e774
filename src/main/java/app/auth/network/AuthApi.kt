/*
 * Declares the account endpoints as Retrofit suspend calls, with paths resolved against the base
 * URL of whichever Retrofit instance builds it. Each call returns a Response, so a non-2xx status
 * comes back as a value whose isSuccessful is false instead of a thrown exception, and callers
 * must check it before reading the body. Login, forgot-password and refresh-token take a raw
 * JsonObject, so their field names are set by the caller, not by a typed model.
 */
package app.auth.network

import com.zalroria.coto.auth.main.data.network.models.ChangePasswordDto
import com.zalroria.coto.auth.main.data.network.models.LoginDto
import com.zalroria.coto.auth.main.data.network.models.RefreshTokenDto
import com.zalroria.coto.auth.main.data.network.models.SendOTPDto
import com.zalroria.coto.auth.main.data.network.models.SendOTPRequestBody
import com.zalroria.coto.auth.main.data.network.models.ValidateEmailDto
import com.zalroria.coto.auth.main.data.network.models.ValidateEmailWithAuthDto
import com.zalroria.coto.auth.main.data.network.models.ValidateEmailWithAuthRequestBody
import com.zalroria.coto.auth.main.data.network.models.VerifyEmailOtpDto
import com.zalroria.coto.auth.main.data.network.models.VerifyEmailOtpRequestBody
import com.zalroria.coto.auth.main.domain.models.ChangePasswordRequestBody
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface AuthApi {
    @POST("api/accounts/validate-email")
    suspend fun validateEmailWithAuth(@Body body: ValidateEmailWithAuthRequestBody): Response<ValidateEmailWithAuthDto>

    /**
     * The email is placed in the URL path, which Retrofit percent-encodes since encoded is left
     * false.
     */
    @GET("api/accounts/validate-email/{email}")
    suspend fun validateEmail(@Path("email") email: String): Response<ValidateEmailDto>

    @POST("api/accounts/login")
    suspend fun login(@Body body: JsonObject): Response<LoginDto>

    @POST("api/accounts/forgot-password")
    suspend fun forgotPassword(@Body body: JsonObject): Response<Unit>

    @POST("api/accounts/validate-otp")
    suspend fun verifyEmailOtp(@Body body: VerifyEmailOtpRequestBody): Response<VerifyEmailOtpDto>

    @POST("api/accounts/refresh-token")
    suspend fun refreshToken(@Body body: JsonObject): Response<RefreshTokenDto>

    @POST("api/accounts/change-password")
    suspend fun changePassword(@Body body: ChangePasswordRequestBody): Response<ChangePasswordDto>

    @POST("api/accounts/send-otp")
    suspend fun sendOtp(@Body body: SendOTPRequestBody): Response<SendOTPDto>
}
