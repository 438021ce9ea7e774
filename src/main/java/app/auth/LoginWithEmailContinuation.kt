/*
 * Logs in with email and password through the auth API, maps the response with the repository's
 * login mapper, and records a successful login with the EMAIL mode.
 */
package app.auth

import com.zalroria.coto.auth.main.domain.models.Login
import com.zalroria.coto.domain.models.user.LoginMode

import app.core.result.Result2

class LoginWithEmailContinuation(
    private val repository: AuthNetworkRepositoryImpl,
    private val email: String,
    private val password: String
) {
    suspend operator fun invoke(): Result2<Login> {
        val result = when (val result = repository.authApi.login(email, password)) {
            is Result2.Success -> {
                val login = repository.loginMapper.map(result.value)
                Result2.success(login)
            }

            is Result2.Failure -> Result2.failure(result.error)
        }
        // Only a successful mapped login reaches handleLoginSuccess, which runs before the result
        // is returned; failures skip it.
        if (result is Result2.Success) {
            repository.handleLoginSuccess(result.value, LoginMode.EMAIL.value)
        }
        return result
    }
}
