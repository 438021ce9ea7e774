package user.username.data

import app.core.result.ApiResult
import com.zalroria.coto.data.models.user.UserDto

/**
 * Sets the user's name and description.
 */
interface SetUserNameDataSource {
    suspend fun setUserName(userName: String, firstName: String, lastName: String): ApiResult<UserDto>
}
