/*
 * Converts a nullable UserDto list into User objects through UserMapper, one per element; a null
 * list yields an empty list.
 */
package app.user.data

import com.zalroria.coto.data.models.user.UserDto
import com.zalroria.coto.domain.models.user.User
import javax.inject.Inject

class UserListMapper2 @Inject constructor(val userMapper: UserMapper) {
     fun toUsers(list : List<UserDto>?):List<User>{
        return list?.map { userMapper.toUser(it) }?: listOf()
    }
}
