package app.user.injection

import app.user.repository.UserRepository
import app.user.repository.UserRepositoryImpl
import javax.inject.Inject
import usecase2.UseCase

class CurrentUserProvider @Inject constructor(userRepository: UserRepositoryImpl) :
    UseCase {
    private val userRepository: UserRepository = userRepository

    /**
     * The return type is inferred, so it follows getCurrentUser if that changes.
     */
    override suspend operator fun invoke() = userRepository.getCurrentUser()
}
