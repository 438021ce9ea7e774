/*
 * Fetches one page of connections for userId with the given status, type and cursor, and returns
 * it as a UserConnectionListResponse. invoke takes the api from the repository and runs
 * getUserConnectionList inside safeApiCall with GetUserConnectionListErrorMapper. On success it
 * copies each reply field with a default for null and converts the connection DTOs to User objects
 * through repository.localSource.remote. A failure is rewrapped with the same error.
 */
package app.user.repository

import app.core.result.Result2
import app.network.safeApiCall
import app.session.getUserConnectionList
import app.session.GetUserConnectionListErrorMapper
import app.session.UserPersonalizationApi
import app.session.UserPersonalizationDataSourceImpl
import com.zalroria.coto.apis.user.main.userinfo.data.network.models.UserConnectionListResponseDto
import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserConnectionListResponse
import com.zalroria.coto.data.models.user.UserDto
import com.zalroria.coto.domain.models.user.User

class GetUserConnectionListLambda(
    private val repository: UserPersonalizationRepositoryImpl,
    private val userId: String,
    private val type: String,
    private val cursor: String,
    private val status: ConnectionStatus
) {

    suspend operator fun invoke(): Result2<UserConnectionListResponse> {
        val source: UserPersonalizationApi = repository.api
        // Throws ClassCastException unless repository.api is a UserPersonalizationDataSourceImpl.
        val dataSource: UserPersonalizationDataSourceImpl = source as UserPersonalizationDataSourceImpl
        val failureMapper = GetUserConnectionListErrorMapper
        val apiResult: Result2<UserConnectionListResponseDto> = safeApiCall(
            { getUserConnectionList(status, dataSource, userId, type, cursor) },
            failureMapper,
            null,
        )
        return when (apiResult) {
            is Result2.Success -> {
                val response: UserConnectionListResponseDto = apiResult.value
                // Each nullable field falls back to an empty string, 0 or an empty list, so
                // callers cannot tell a missing field from an empty one. For example, currentPage
                // 3 with nextPageCursor null yields currentPage 3 and nextPageCursor "".
                val id: String = response.id ?: ""
                val typeValue: String = response.type ?: ""
                val connections: List<UserDto> = response.connections ?: emptyList()
                // A null connections list has already become emptyList(), so toUsers always
                // receives a list.
                val users: List<User> = repository.localSource.remote.toUsers(connections)
                val totalPageCount: Int = response.totalPageCount ?: 0
                val currentPage: Int = response.currentPage ?: 0
                val nextPageCursor: String = response.nextPageCursor ?: ""
                val prevPage: Int = response.prevPage ?: 0
                val prevPageCursor: String = response.prevPageCursor ?: ""
                val connectedCount: Int = response.connectedCount ?: 0
                val receivedCount: Int = response.receivedCount ?: 0
                val sentCount: Int = response.sentCount ?: 0
                // nextPage is defaulted inline rather than through a local, with the same 0
                // fallback.
                val result: UserConnectionListResponse = UserConnectionListResponse(
                    id = id,
                    type = typeValue,
                    totalPageCount = totalPageCount,
                    currentPage = currentPage,
                    prevPage = prevPage,
                    nextPage = response.nextPage ?: 0,
                    prevPageCursor = prevPageCursor,
                    nextPageCursor = nextPageCursor,
                    connections = users,
                    connectedCount = connectedCount,
                    receivedCount = receivedCount,
                    sentCount = sentCount,
                )
                Result2.Success(result)
            }

            is Result2.Failure -> Result2.failure(apiResult.error)
        }
    }
}
