/*
 * Sends the verification criteria in body to the data source and reports whether facial
 * revalidation is needed. invoke reads checkReVerificationApi from
 * CheckReVerificationRepositoryImpl and runs the call inside safeApiCall with
 * CheckVerificationCriteriaErrorMapper. A success is turned into a CheckReVerificationResponse,
 * and a failure is rewrapped through ApiResult.failure with the same error. The Result2 returned
 * by safeApiCall is converted to ApiResult here, while the connection classes keep Result2.
 */
package app.user.repository

import app.core.result.ApiResult
import app.core.result.Result2
import app.network.safeApiCall
import app.session.CheckReVerificationDataSourceImpl
import app.session.CheckVerificationCriteriaErrorMapper
import app.session.UserInfoDataSource
import app.session.checkVerificationCriteria
import com.zalroria.coto.apis.user.main.userinfo.data.network.models.CheckVerificationRequestBody
import com.zalroria.coto.apis.user.main.userinfo.data.network.models.connection.CheckVerificationResponseDto
import com.zalroria.coto.apis.user.main.userinfo.domain.models.CheckReVerificationResponse

class CheckVerificationCriteriaLambda(
    private val repository: CheckReVerificationRepositoryImpl,
    private val body: CheckVerificationRequestBody
) {

    suspend operator fun invoke(): ApiResult<CheckReVerificationResponse> {
        val source: UserInfoDataSource = repository.checkReVerificationApi
        // Throws ClassCastException unless the repository holds a CheckReVerificationDataSourceImpl.
        val dataSource: CheckReVerificationDataSourceImpl = source as CheckReVerificationDataSourceImpl
        val failureMapper = CheckVerificationCriteriaErrorMapper
        val apiResult: Result2<CheckVerificationResponseDto> = safeApiCall(
            { dataSource.checkVerificationCriteria(body) },
            failureMapper,
            null,
        )
        return when (apiResult) {
            is Result2.Success -> {
                // A missing isFacialRevalidationNeeded reads as false, so a reply with null and a
                // reply with an explicit false both produce isFacialRevalidationNeeded = false.
                val response: CheckReVerificationResponse = CheckReVerificationResponse(
                    isFacialRevalidationNeeded = apiResult.value.isFacialRevalidationNeeded ?: false,
                )
                return ApiResult.Success(response)
            }
            is Result2.Failure -> ApiResult.failure(apiResult.error)
        }
    }
}
