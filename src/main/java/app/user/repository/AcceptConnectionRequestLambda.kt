package app.user.repository

import app.core.result.ApiResult
import app.network.safeApiCall
import app.session.AcceptConnectionRequestContinuation
import app.session.AcceptConnectionRequestErrorMapper
import app.session.UserPersonalizationApi
import app.session.UserPersonalizationDataSourceImpl
import com.zalroria.coto.apis.user.main.userinfo.data.network.models.connection.UserConnectionResponseDto
import com.zalroria.coto.apis.user.main.userinfo.domain.models.connection.UserConnectionResponse

/**
 * Accepts one connection request by id and maps the reply with the repository's
 * userConnectionMapper.
 */
class AcceptConnectionRequestLambda(
    private val repository: UserPersonalizationRepositoryImpl,
    private val connectionId: String
) {

    suspend operator fun invoke(): ApiResult<UserConnectionResponse> {
        val source: UserPersonalizationApi = repository.api
        // Throws ClassCastException unless repository.api is a UserPersonalizationDataSourceImpl.
        val dataSource: UserPersonalizationDataSourceImpl = source as UserPersonalizationDataSourceImpl
        val failureMapper = AcceptConnectionRequestErrorMapper.instance
        val apiResult: ApiResult<UserConnectionResponseDto> = safeApiCall(
            block = AcceptConnectionRequestContinuation(dataSource, connectionId),
            errorMapper = failureMapper,
            null,
        )
        // A failure passes its error on, wrapped in the domain result type instead of the DTO one.
        return when (apiResult) {
            is ApiResult.Success -> {
                val response: UserConnectionResponse = repository.userConnectionMapper.map(apiResult.value)
                ApiResult.Success(response)
            }

            is ApiResult.Failure -> ApiResult.failure(apiResult.error)
        }
    }
}
