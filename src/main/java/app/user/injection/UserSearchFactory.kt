/*
 * Holds the injected user repository as a public UserRepository-typed property and defines nothing
 * else.
 */
package app.user.injection

import app.user.repository.UserRepository
import app.user.repository.UserRepositoryImpl
import javax.inject.Inject

class UserSearchFactory @Inject constructor (
    userRepository: UserRepositoryImpl
) {
    val userRepository: UserRepository = userRepository
}
