/*
 * Blocks a user by passing the given BlockUserRequestParams straight to the personalization
 * repository's blockUser and returning its result.
 */
package app.user.injection

import app.user.repository.UserPersonalizationRepository
import app.user.repository.UserPersonalizationRepositoryImpl
import com.zalroria.coto.apis.user.main.userinfo.domain.models.BlockUserRequestParams
import javax.inject.Inject

class SessionProviderFactory @Inject constructor (
    userDataSource: UserPersonalizationRepositoryImpl,
) {
    /**
     * Stored as the UserPersonalizationRepository interface, so only its members are reachable.
     */
    private val userDataSource: UserPersonalizationRepository = userDataSource

    /** Blocks the user that params name. */
    suspend operator fun invoke(params: BlockUserRequestParams) = userDataSource.blockUser(params)
}
