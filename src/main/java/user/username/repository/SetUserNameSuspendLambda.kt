package user.username.repository

import app.core.result.ApiResult
import com.zalroria.coto.domain.models.user.User

class SetUserNameSuspendLambda(
    private val repository: SetUserNameRepositoryImpl,
    private val userName: String,
    private val firstName: String,
    private val lastName: String
) {
    /**
     * Success maps the DTO to User through repository.mapper; Failure forwards the same error, so
     * callers never receive a DTO.
     */
    suspend operator fun invoke(): ApiResult<User> =
        repository.dataSource.setUserName(userName, firstName, lastName).let { result ->
            when (result) {
                is ApiResult.Success -> repository.mapper.toUser(dto = result.value)
                    .let { user ->
                        ApiResult.success(value = user)
                    }

                is ApiResult.Failure -> ApiResult.failure(error = result.error)
            }
        }
}
