package app.user.repository

import app.user.data.UserMapper
import com.zalroria.coto.data.models.user.UserDataDto
import com.zalroria.coto.domain.models.user.User
import javax.inject.Inject

/** Maps the rows of a user search; each row's users go through userDataMapper. */
class UserSearchMapper @Inject constructor(val userResponseMapper: UserResponseMapper)

class UserResponseMapper @Inject constructor(val userDataMapper: UserDataMapper)

class UserDataMapper @Inject constructor(private val userMapper: UserMapper) {
    fun toUsers(list: List<UserDataDto?>?): MutableList<User> = list.orEmpty().map { userMapper.toUser(it?.user) }.toMutableList()
}
