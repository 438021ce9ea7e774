package usernamedomain

import app.core.result.Result
import com.zalroria.coto.domain.models.user.User

/**
 * Sets a user's name and description; the result carries the updated user.
 */
interface SetUserNameRepository {
    suspend fun setUserName(userName: String, firstName: String, lastName: String): Result<User>
}
