/*
 * Sends one bulk connections request for userId with the connectionIds string and returns the
 * outcome as a domain UserConnectionResponse. invoke takes the api from the repository, runs the
 * call inside safeApiCall with AddBulkConnectionsRequestErrorMapper, and maps a success through
 * the repository's connectionMapper. A failure is rewrapped with the same error.
 */
package app.user.repository

import app.core.result.Result2
import app.network.safeApiCall
import app.session.AddBulkConnectionsRequestErrorMapper
import app.session.addBulkConnectionsRequest
import app.session.UserPersonalizationApi
import app.session.UserPersonalizationDataSourceImpl
import com.zalroria.coto.apis.user.main.userinfo.data.network.models.connection.UserConnectionResponseDto
import com.zalroria.coto.apis.user.main.userinfo.domain.models.connection.UserConnectionResponse

class AddBulkConnectionRequestLambda(
    private val repository: UserPersonalizationRepositoryImpl,
    private val userId: String,
    private val connectionIds: String
) {

    suspend operator fun invoke(): Result2<UserConnectionResponse> {
        val source: UserPersonalizationApi = repository.api
        // Throws ClassCastException unless repository.api is a UserPersonalizationDataSourceImpl.
        val dataSource: UserPersonalizationDataSourceImpl = source as UserPersonalizationDataSourceImpl
        val failureMapper = AddBulkConnectionsRequestErrorMapper
        // connectionIds is passed before userId, which is the reverse of the constructor's order,
        // so keep this order when changing either side.
        val apiResult: Result2<UserConnectionResponseDto> = safeApiCall(
            { dataSource.addBulkConnectionsRequest(connectionIds, userId) },
            failureMapper,
            null,
        )
        return when (apiResult) {
            is Result2.Success -> {
                val response: UserConnectionResponse = repository.connectionMapper.toUserConnectionResponse(apiResult.value)
                Result2.Success(response)
            }

            is Result2.Failure -> Result2.failure(apiResult.error)
        }
    }
}
