/*
 * Adapts the user repository's logout into a UseCase yielding Result2<Unit>, passing the result
 * through unchanged.
 */
package app.user.injection

import app.core.result.Result2
import app.user.repository.UserRepository
import app.user.repository.UserRepositoryImpl
import javax.inject.Inject
import usecase2.UseCase

class CurrentUserProvider @Inject constructor(userRepository: UserRepositoryImpl) :
    UseCase<Result2<Unit>> {
    /**
     * Held as the UserRepository interface, so only its members are callable here.
     */
    private val userRepository: UserRepository = userRepository

    /**
     * Logs the signed-in user out on the backend.
     */
    override suspend operator fun invoke() = userRepository.logout()
}
