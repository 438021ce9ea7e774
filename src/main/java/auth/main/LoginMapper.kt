package auth.main

import com.zalroria.coto.auth.main.data.network.models.LoginDto
import com.zalroria.coto.auth.main.domain.models.Login
import javax.inject.Inject

/**
 * A missing isUserExist becomes false and missing tokens or id become empty strings, so absent and
 * empty look alike.
 */
class LoginMapper @Inject constructor() {

    //region Public Functions

    /**
     * Maps a [LoginDto] to a [Login], using false and empty strings for missing values.
     *
     * @param param the network model.
     * @return the mapped [Login].
     */
    fun map(
        param: LoginDto
    ) = Login(
        isUserExist  = param.isUserExist ?: false,
        accessToken  = param.accessToken.orEmpty(),
        refreshToken = param.refreshToken.orEmpty(),
        id           = param.id.orEmpty()
    )
    //endregion
}
