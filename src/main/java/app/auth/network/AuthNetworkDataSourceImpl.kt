/*
 * Turns authentication inputs into request bodies for AuthApi and runs each call through
 * safeApiCall, always with ::Exception as the mapper and null as the third argument. Every method
 * therefore returns a Result2 of that endpoint's DTO. Bodies are either typed request classes or
 * Gson JsonObjects assembled by hand. The three login methods share one endpoint and differ only
 * in the nested credential object and the mode field. No state is kept between calls, and only
 * validateEmailWithAuth reads the local config, at call time.
 */
package app.auth.network

import app.core.result.Result2
import app.network.safeApiCall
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
import com.zalroria.coto.domain.models.user.LoginMode
import com.google.gson.JsonObject
import data.remote.LocalConfigProvider
import javax.inject.Inject

/**
 * Implements AuthRemoteDataSource; both dependencies come in through the constructor and are never
 * reassigned.
 */
class AuthNetworkDataSourceImpl @Inject constructor(
    private val authApi: AuthApi,
    private val buildConfigDataSource: LocalConfigProvider,
) : AuthRemoteDataSource {
    override suspend fun sendOtp(
        mobileNumber: String,
        countryCode: String,
    ): Result2<SendOTPDto> {
        // The body is built before the apiCall lambda, so the lambda does nothing but send the
        // request.
        val sendOtpRequestBody = SendOTPRequestBody(mobileNumber = mobileNumber, countryCode = countryCode)
        return safeApiCall(
            apiCall = {
                authApi.sendOtp(sendOtpRequestBody)
            },
            mapper = ::Exception,
            null,
        )
    }

    override suspend fun refreshToken(
        accessToken: String,
        refreshToken: String,
    ): Result2<RefreshTokenDto> {
        // Both tokens go in as top-level JSON fields, e.g. refreshToken("a1", "r1") sends
        // {"accessToken":"a1","refreshToken":"r1"}.
        val requestBody = JsonObject()
        requestBody.addProperty("accessToken", accessToken)
        requestBody.addProperty("refreshToken", refreshToken)
        return safeApiCall(
            apiCall = {
                authApi.refreshToken(requestBody)
            },
            mapper = ::Exception,
            null,
        )
    }

    override suspend fun changePassword(
        currentPassword: String,
        newPassword: String,
    ): Result2<ChangePasswordDto> =
        safeApiCall(
            apiCall = {
                authApi.changePassword(
                    body =
                    ChangePasswordRequestBody(
                        currentPassword = currentPassword,
                        newPassword = newPassword,
                    ),
                )
            },
            mapper = ::Exception,
            null,
        )

    /**
     * The result type is Result2<Any>, so callers get whatever the endpoint returns, with no
     * dedicated DTO.
     */
    override suspend fun forgotPassword(email: String): Result2<Any> {
        val requestBody = JsonObject()
        requestBody.addProperty("email", email)
        return safeApiCall(
            apiCall = {
                authApi.forgotPassword(requestBody)
            },
            mapper = ::Exception,
            null,
        )
    }

    override suspend fun validateEmailWithAuth(email: String): Result2<ValidateEmailWithAuthDto> {
        // The context string is fixed, and the client version on the next line is the local
        // config's versionCode as text, so 42 becomes "42".
        val context = "android"
        val clientVersion = buildConfigDataSource.getLocalConfig().versionCode.toString()
        // The arguments are positional, so their order must match the
        // ValidateEmailWithAuthRequestBody constructor: email, then context, then version.
        val validateEmailDto = ValidateEmailWithAuthRequestBody(email, context, clientVersion)
        return safeApiCall(
            apiCall = {
                authApi.validateEmailWithAuth(validateEmailDto)
            },
            mapper = ::Exception,
            null,
        )
    }

    override suspend fun verifyEmailOtp(
        email: String,
        otp: String,
    ): Result2<VerifyEmailOtpDto> {
        // These are also positional, with email first and otp second.
        val verifyEmailDto = VerifyEmailOtpRequestBody(email, otp)
        return safeApiCall(
            apiCall = {
                authApi.verifyEmailOtp(verifyEmailDto)
            },
            mapper = ::Exception,
            null,
        )
    }

    /**
     * No request body is built here; the email goes straight to AuthApi.validateEmail as a named
     * argument.
     */
    override suspend fun validateEmail(email: String): Result2<ValidateEmailDto> =
        safeApiCall(
            apiCall = {
                authApi.validateEmail(email = email)
            },
            mapper = ::Exception,
            null,
        )

    override suspend fun loginByEmail(idToken: String): Result2<LoginDto> {
        // The ID token is nested under "credential" as {"token": idToken}. The outer object
        // carries mode from LoginMode.GOOGLE, giving {"credential":{"token":"t"},"mode":<GOOGLE
        // value>}.
        val loginDto = JsonObject()
        loginDto.addProperty("token", idToken)

        val cred = JsonObject()
        cred.add("credential", loginDto)

        cred.addProperty("mode", LoginMode.GOOGLE.value)

        return safeApiCall(
            apiCall = {
                authApi.login(cred)
            },
            mapper = ::Exception,
            null,
        )
    }

    override suspend fun login(
        username: String,
        password: String,
    ): Result2<LoginDto> {
        // This uses the same envelope as loginByEmail, but the credential holds username and
        // password and mode comes from LoginMode.EMAIL. For example, login("u","p") sends
        // {"credential":{"username":"u","password":"p"},"mode":<EMAIL value>}.
        val loginDto = JsonObject()
        loginDto.addProperty("username", username)
        loginDto.addProperty("password", password)

        val cred = JsonObject()
        cred.add("credential", loginDto)

        cred.addProperty("mode", LoginMode.EMAIL.value)

        return safeApiCall(
            apiCall = {
                authApi.login(cred)
            },
            mapper = ::Exception,
            null,
        )
    }

    override suspend fun loginWithTwoFactor(
        mobileNumber: String,
        otp: String,
        countryCode: String,
    ): Result2<LoginDto> {
        // The credential holds mobileNumber, otp and countryCode, and mode comes from
        // LoginMode.MOBILE. A two-factor login therefore reaches the same authApi.login endpoint
        // as the other two modes.
        val userNameAndPassword = JsonObject()
        userNameAndPassword.addProperty("mobileNumber", mobileNumber)
        userNameAndPassword.addProperty("otp", otp)
        userNameAndPassword.addProperty("countryCode", countryCode)
        val cred = JsonObject()
        cred.add("credential", userNameAndPassword)
        cred.addProperty("mode", LoginMode.MOBILE.value)
        return safeApiCall(
            apiCall = {
                authApi.login(cred)
            },
            mapper = ::Exception,
            null,
        )
    }
}
