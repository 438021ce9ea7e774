/*
 * Keeps the user repository, typed as its interface and visible only within the module, while
 * implementing SessionFlowUseCase and ReVerificationUseCase without declaring other members.
 */
package app.user.injection

import app.user.repository.UserRepository
import app.user.repository.UserRepositoryImpl
import javax.inject.Inject
import usecase2.SessionFlowUseCase
import usecases.ReVerificationUseCase

class UserSessionFactory @Inject constructor (
    userRepository: UserRepositoryImpl
) : SessionFlowUseCase, ReVerificationUseCase {
    internal val userRepository: UserRepository = userRepository
}
