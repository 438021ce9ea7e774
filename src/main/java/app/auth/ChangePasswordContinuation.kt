/*
 * Changes the user's password through the auth API and turns the response into a ChangePassword
 * model.
 */
package app.auth

import com.zalroria.coto.auth.main.domain.models.ChangePassword

import app.core.result.Result2

class ChangePasswordContinuation(
    private val repository: AuthNetworkRepositoryImpl,
    private val oldPassword: String,
    private val newPassword: String
) {
    /**
     * A failed call is returned with its error unchanged; on success, a null code or message
     * becomes an empty string.
     */
    suspend operator fun invoke(): Result2<ChangePassword> {
        when (val result = repository.authApi.changePassword(oldPassword, newPassword)) {
            is Result2.Success -> {
                return Result2.success(
                    ChangePassword(
                        code = result.value.code.orEmpty(),
                        message = result.value.message.orEmpty()
                    )
                )
            }

            is Result2.Failure -> return Result2.failure(result.error)
        }
    }
}
