/*
 * Sends a connection request to the given user through the repository's sendConnectionRequest,
 * switching to its io dispatcher and returning that Result2 unchanged to the caller.
 */
package user.connection.usecase

import com.zalroria.coto.apis.user.main.userinfo.domain.models.connection.UserConnectionResponse
import javax.inject.Inject
import kotlinx.coroutines.withContext
import app.user.repository.UserPersonalizationRepositoryImpl
import app.core.result.Result2

class FetchUserConnectionAlt @Inject constructor(
    private val repository: UserPersonalizationRepositoryImpl
) {
    suspend fun fetch(
        userId: String
    ): Result2<UserConnectionResponse> =
        withContext(repository.dispatcherProvider.io) {
            repository.sendConnectionRequest(userId = userId)
        }
}
