package app.user.repository

import app.core.result.ApiResult
import app.network.safeApiCall
import app.session.AddBulkConnectionRequestErrorMapper
import app.session.AddBulkConnectionsRequestContinuation
import app.session.UserPersonalizationApi
import app.session.UserPersonalizationDataSourceImpl
import com.zalroria.coto.apis.user.main.userinfo.data.network.models.connection.UserConnectionResponseDto
import com.zalroria.coto.apis.user.main.userinfo.domain.models.connection.UserConnectionResponse

/**
 * Sends one bulk connection request; connectionIds is a single String, not a list.
 */
class AddBulkConnectionRequestLambda(
    private val repository: UserPersonalizationRepositoryImpl,
    private val userId: String,
    private val connectionIds: String
) {

    suspend operator fun invoke(): ApiResult<UserConnectionResponse> {
        val source: UserPersonalizationApi = repository.api
        // Throws ClassCastException unless repository.api is a UserPersonalizationDataSourceImpl.
        val dataSource: UserPersonalizationDataSourceImpl = source as UserPersonalizationDataSourceImpl
        val failureMapper = AddBulkConnectionRequestErrorMapper.instance
        // The continuation takes connectionIds before userId, the reverse of this constructor's
        // order; both are Strings, so a swap still compiles.
        val apiResult: ApiResult<UserConnectionResponseDto> = safeApiCall(
            block = AddBulkConnectionsRequestContinuation(dataSource, connectionIds, userId),
            errorMapper = failureMapper,
            null,
        )
        return when (apiResult) {
            is ApiResult.Success -> {
                val response: UserConnectionResponse = repository.userConnectionMapper.map(apiResult.value)
                ApiResult.Success(response)
            }

            is ApiResult.Failure -> ApiResult.failure(apiResult.error)
        }
    }
}
