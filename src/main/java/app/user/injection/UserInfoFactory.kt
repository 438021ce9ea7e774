package app.user.injection

import app.user.repository.UserPersonalizationRepository
import app.user.repository.UserPersonalizationRepositoryImpl
import javax.inject.Inject

class UserInfoFactory @Inject constructor (
    userInfoSource: UserPersonalizationRepositoryImpl,
) {
    /**
     * Injection asks for the concrete Impl; the field narrows it to the interface contract.
     */
    private val userInfoSource: UserPersonalizationRepository = userInfoSource

    /** Whether the signed-in user has blocked the user with this id. */
    suspend operator fun invoke(params: String) = userInfoSource.isUserBlocked(params)
}
