package auth.repository

import app.user.repository.UserRepositoryImpl
import javax.inject.Inject
import user.UserRepository
import usecase2.UseCase

/**
 * Takes the concrete impl but calls it only through UserRepository; returns the tooltip session
 * untyped.
 */
class AuthRepositoryImpl @Inject constructor(
    userRepositoryImpl: UserRepositoryImpl) : UseCase {
    private val userRepository: UserRepository = userRepositoryImpl
    override suspend operator fun invoke(): Any? = userRepository.getToolTipSession()
}
