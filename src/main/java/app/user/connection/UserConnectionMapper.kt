/*
 * Maps the network connection DTO to its domain model and turns a null success flag into false, so
 * the domain value always carries a boolean.
 */
package app.user.connection

import com.zalroria.coto.apis.user.main.userinfo.data.network.models.connection.UserConnectionResponseDto
import com.zalroria.coto.apis.user.main.userinfo.domain.models.connection.UserConnectionResponse
import javax.inject.Inject

class UserConnectionMapper @Inject constructor() {

    fun toUserConnectionResponse(param: UserConnectionResponseDto): UserConnectionResponse {
        return UserConnectionResponse(
            success = param.success?:false,
        )
    }

}
