package app.user.repository

import app.core.result.ApiResult
import app.network.safeApiCall
import app.session.CheckReVerificationApi
import app.session.CheckVerificationCriteriaContinuation
import app.session.CheckVerificationCriteriaErrorMapper
import app.session.UserInfoDataSourceImpl
import com.zalroria.coto.apis.user.main.userinfo.data.network.models.CheckVerificationRequestBody
import com.zalroria.coto.apis.user.main.userinfo.data.network.models.connection.CheckVerificationResponseDto
import com.zalroria.coto.apis.user.main.userinfo.domain.models.CheckReVerificationResponse

/**
 * Runs the re-verification check through the repository's data source and turns the reply into the
 * domain response.
 */
class CheckVerificationCriteriaLambda(
    private val repository: CheckReVerificationRepositoryImpl,
    private val body: CheckVerificationRequestBody
) {

    suspend operator fun invoke(): ApiResult<CheckReVerificationResponse> {
        val source: CheckReVerificationApi = repository.checkReVerificationApi
        // Throws ClassCastException unless the repository holds a UserInfoDataSourceImpl.
        val dataSource: UserInfoDataSourceImpl = source as UserInfoDataSourceImpl
        val failureMapper = CheckVerificationCriteriaErrorMapper.instance
        val apiResult: ApiResult<CheckVerificationResponseDto> = safeApiCall(
            block = CheckVerificationCriteriaContinuation(dataSource, body),
            errorMapper = failureMapper,
            null,
        )
        // A failure passes its error on, wrapped in the domain result type instead of the DTO one.
        return when (apiResult) {
            is ApiResult.Success -> {
                // A missing isFacialRevalidationNeeded flag counts as false, so no re-verification
                // is asked for.
                val response: CheckReVerificationResponse = CheckReVerificationResponse(
                    isCheckReVerificationNeeded = apiResult.value.isFacialRevalidationNeeded ?: false,
                )
                return ApiResult.Success(response)
            }
            is ApiResult.Failure -> ApiResult.failure(apiResult.error)
        }
    }
}
