/*
 * Calls the remote email validation and reduces the DTO to ValidateEmailWithoutAuth; a Failure's
 * error is passed through unchanged.
 */
package app.auth

import com.zalroria.coto.auth.main.domain.models.ValidateEmailWithoutAuth
import app.core.result.Result2

class ValidateEmailWithoutAuthCoroutine(
    private val repository: AuthNetworkRepositoryImpl,
    private val email: String,
) {
    suspend operator fun invoke(): Result2<ValidateEmailWithoutAuth> =
        when(val result = repository.authApi.validateEmail(email)) {
            is Result2.Success -> {
                val dto = result.value
                // A missing isUserExist becomes false, so callers see it the same as a user who
                // does not exist.
                val data = ValidateEmailWithoutAuth(isUserExist = dto.isUserExist ?: false)
               Result2.Success(data)
            }
            is Result2.Failure -> Result2.failure(
                result.error
            )
        }
}
