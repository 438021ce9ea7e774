/*
 * Rejects the given user's connection request through the repository's rejectConnectionRequest on
 * its io dispatcher, passing the resulting Result2 straight back to the suspended caller.
 */
package user.connection.usecase

import com.zalroria.coto.apis.user.main.userinfo.domain.models.connection.UserConnectionResponse
import javax.inject.Inject
import kotlinx.coroutines.withContext
import app.user.repository.UserPersonalizationRepositoryImpl
import app.core.result.Result2

class FetchUserConnectionSecondary @Inject constructor(
    private val repository: UserPersonalizationRepositoryImpl
) {
    suspend fun fetch(userId: String): Result2<UserConnectionResponse> =
        withContext(repository.dispatcherProvider.io) {
            repository.rejectConnectionRequest(userId = userId)
        }
}
