/*
 * Performs one set-username call for SetUserNameRepositoryImpl, using that repository's data
 * source and mapper.
 */
package user.username.repository

import app.core.result.ApiResult
import app.core.result.Result
import com.zalroria.coto.domain.models.user.User

class SetUserNameSuspendLambda(
    private val repository: SetUserNameRepositoryImpl,
    private val userName: String,
    private val firstName: String,
    private val lastName: String
) {
    /**
     * An ApiResult.Success body is mapped through UserMapper.toUser and wrapped in Result.success.
     * An ApiResult.Failure passes its error to Result.failure unchanged.
     */
    suspend operator fun invoke(): Result<User> =
        repository.dataSource.setUserName(userName, firstName, lastName).let { result ->
            when (result) {
                is ApiResult.Success -> repository.mapper.toUser(dto = result.value)
                    .let { user ->
                        Result.success(value = user)
                    }

                is ApiResult.Failure -> Result.failure(error = result.error)
            }
        }
}
