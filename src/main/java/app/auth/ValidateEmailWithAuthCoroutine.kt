/*
 * Calls the remote email validation with auth and converts the DTO to ValidateEmailWithAuth; a
 * Failure's error is passed through unchanged.
 */
package app.auth

import com.zalroria.coto.auth.main.domain.models.ValidateEmailWithAuth
import app.core.result.Result2

class ValidateEmailWithAuthCoroutine(
    private val repository: AuthNetworkRepositoryImpl,
    private val email: String,
) {
    suspend operator fun invoke(): Result2<ValidateEmailWithAuth> =

        when(val result= repository.authApi.validateEmailWithAuth(email)) {
            is Result2.Success -> {
                val dto = result.value
                // A null flag becomes false, so a response missing isEmailVerified reads as an
                // unverified email.
                val data = ValidateEmailWithAuth(
                    isUserExist = dto.isUserExist ?: false,
                    isEmailVerified = dto.isEmailVerified ?: false,
                )
                Result2.Success(data)
            }
            is Result2.Failure -> Result2.failure(
                 result.error
            )
        }
}
