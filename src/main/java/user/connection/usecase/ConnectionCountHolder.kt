/*
 * Injectable holder that exposes a user repository publicly and defines nothing else.
 */
package user.connection.usecase

import javax.inject.Inject
import app.user.repository.UserRepositoryImpl

class ConnectionCountHolder @Inject constructor(
    val repository: UserRepositoryImpl
) {
}
