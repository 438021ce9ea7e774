package user.connection.usecase

import javax.inject.Inject
import app.user.repository.UserRepositoryImpl

class ConnectionListHolder @Inject constructor(
    private val source: UserRepositoryImpl
) {
}
