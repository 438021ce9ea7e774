/*
 * Logs in with a Google id token, which is passed to the auth API's loginByEmail call, and maps
 * the response into a Login.
 */
package app.auth

import com.zalroria.coto.auth.main.domain.models.Login
import com.zalroria.coto.domain.models.user.LoginMode

import app.core.result.Result2

class LoginWithGmailContinuation(
    private val repository: AuthNetworkRepositoryImpl,
    private val idToken: String,
) {
    suspend operator fun invoke(): Result2<Login> = when (val result = repository.authApi.loginByEmail(idToken = idToken)) {
        is Result2.Success -> {
            val login: Login = repository.loginMapper.map(result.value)
            val output = Result2.success(login)
            // The login is recorded with the GOOGLE mode before the result is returned; a failed
            // call returns its error without that step.
            if (output is Result2.Success) {
                repository.handleLoginSuccess(login = output.value, loginType = LoginMode.GOOGLE.value)
            }
            output
        }

        is Result2.Failure -> Result2.failure(result.error)
    }
}
