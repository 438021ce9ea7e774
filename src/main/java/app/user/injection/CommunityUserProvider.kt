/*
 * Serves as a FlowCursorUseCase whose invocation returns the repository's community user Result2
 * unchanged.
 */
package app.user.injection

import app.core.result.Result2
import app.user.repository.UserRepository
import app.user.repository.UserRepositoryImpl
import javax.inject.Inject
import usecase2.FlowCursorUseCase

class CommunityUserProvider @Inject constructor(userRepository: UserRepositoryImpl): FlowCursorUseCase {
    /**
     * Typed as the interface, so only UserRepository members are reachable.
     */
    private val userRepository: UserRepository = userRepository

    override suspend operator fun invoke(): Result2<String> {
        return userRepository.getCommunityUser()
    }
}
