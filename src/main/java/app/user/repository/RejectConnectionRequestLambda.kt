/*
 * Rejects one connection request, named by connectionId, and returns the outcome as a domain
 * UserConnectionResponse. invoke takes the api from the repository, runs the call inside
 * safeApiCall with RejectConnectionRequestErrorMapper, and then maps a success through the
 * repository's connectionMapper. A failure is rewrapped with the same error.
 */
package app.user.repository

import app.core.result.Result2
import app.network.safeApiCall
import app.session.rejectConnectionRequest
import app.session.RejectConnectionRequestErrorMapper
import app.session.UserPersonalizationApi
import app.session.UserPersonalizationDataSourceImpl
import com.zalroria.coto.apis.user.main.userinfo.data.network.models.connection.UserConnectionResponseDto
import com.zalroria.coto.apis.user.main.userinfo.domain.models.connection.UserConnectionResponse

class RejectConnectionRequestLambda(
    private val repository: UserPersonalizationRepositoryImpl,
    private val connectionId: String
) {

    suspend operator fun invoke(): Result2<UserConnectionResponse> {
        val source: UserPersonalizationApi = repository.api
        // Throws ClassCastException unless repository.api is a UserPersonalizationDataSourceImpl.
        val dataSource: UserPersonalizationDataSourceImpl = source as UserPersonalizationDataSourceImpl
        val failureMapper = RejectConnectionRequestErrorMapper
        // rejectConnectionRequest is a top-level function imported from app.session, and it takes
        // the concrete data source as its first argument.
        val apiResult: Result2<UserConnectionResponseDto> = safeApiCall(
            { rejectConnectionRequest(dataSource, connectionId) },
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
