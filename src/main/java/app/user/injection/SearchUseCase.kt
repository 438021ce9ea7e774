/*
 * Looks up a user by username through the user repository and returns whatever getUser returns,
 * unchanged.
 */
package app.user.injection

import app.user.repository.UserRepository
import app.user.repository.UserRepositoryImpl
import javax.inject.Inject

class SearchUseCase @Inject constructor(userRepository: UserRepositoryImpl){
    private val userRepository: UserRepository = userRepository

    suspend operator fun invoke(username: String) = userRepository.getUser(username)
}
