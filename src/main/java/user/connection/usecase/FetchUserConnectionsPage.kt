/*
 * Loads one page of a user's connection list on the repository's io dispatcher, unpacking the
 * request params into the repository call and passing its Result2 straight back.
 */
package user.connection.usecase

import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserConnectionRequestParams
import app.core.result.Result2
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserConnectionListResponse
import javax.inject.Inject
import kotlinx.coroutines.withContext
import app.user.repository.UserPersonalizationRepositoryImpl

class FetchUserConnectionsPage @Inject constructor(
    private val repository: UserPersonalizationRepositoryImpl
) {
    suspend fun fetch(
        params: UserConnectionRequestParams
    ): Result2<UserConnectionListResponse> =
        withContext(repository.dispatcherProvider.io) {
            // userId, pageCursor, communityId and connectionStatus are forwarded as they are, with
            // nothing defaulted or checked here, so the repository alone decides what each value
            // selects.
            repository.userConnectionList(
                userId = params.userId,
                pageCursor = params.pageCursor,
                communityId = params.communityId,
                connectionStatus = params.connectionStatus
            )
        }
}
