package user.connection.usecase

import javax.inject.Inject
import app.user.repository.UserPersonalizationRepositoryImpl

class UserConnectionRepository @Inject constructor(
    private val repository: UserPersonalizationRepositoryImpl
) {
}
