/*
 * Sends one connection request to userId and returns the outcome as a domain
 * UserConnectionResponse. invoke takes the api from the repository, runs the call inside
 * safeApiCall with AddConnectionRequestErrorMapper, and then maps a success through the
 * repository's connectionMapper. A failure is rewrapped with the same error and keeps no value.
 */
package app.user.repository

import app.core.result.Result2
import app.network.safeApiCall
import app.session.addConnectionRequest
import app.session.AddConnectionRequestErrorMapper
import app.session.UserPersonalizationApi
import app.session.UserPersonalizationDataSourceImpl
import com.zalroria.coto.apis.user.main.userinfo.data.network.models.connection.UserConnectionResponseDto
import com.zalroria.coto.apis.user.main.userinfo.domain.models.connection.UserConnectionResponse

class AddConnectionRequestLambda(
    private val repository: UserPersonalizationRepositoryImpl,
    private val userId: String
) {

    suspend operator fun invoke(): Result2<UserConnectionResponse> {
        val source: UserPersonalizationApi = repository.api
        // Throws ClassCastException unless repository.api is a UserPersonalizationDataSourceImpl,
        // the type that the imported addConnectionRequest extension needs.
        val dataSource: UserPersonalizationDataSourceImpl = source as UserPersonalizationDataSourceImpl
        val failureMapper = AddConnectionRequestErrorMapper
        val apiResult: Result2<UserConnectionResponseDto> = safeApiCall(
            { dataSource.addConnectionRequest(userId) },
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
