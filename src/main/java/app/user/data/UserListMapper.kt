/*
 * Maps user data entries to domain users through UserMapper, one per entry; a null list gives an
 * empty list, and a null entry passes null on.
 */
package app.user.data

import com.zalroria.coto.data.models.user.UserDataDto
import com.zalroria.coto.domain.models.user.User

import javax.inject.Inject

class UserListMapper @Inject constructor(val userMapper: UserMapper) {
    fun mapToUsers(dataDtos: List<UserDataDto?>?): List<User> {
        return if (dataDtos == null) emptyList() else dataDtos.map { userData ->
            userMapper.toUser(userData?.user)
        }
    }
}
