/*
 * Posts the verification request body to the facial revalidation criteria endpoint through the
 * data source's UserApi and returns the raw response without checking its status.
 */
package app.session

import com.zalroria.coto.apis.user.main.userinfo.data.network.models.CheckVerificationRequestBody
import com.zalroria.coto.apis.user.main.userinfo.data.network.models.connection.CheckVerificationResponseDto
import retrofit2.Response

suspend fun CheckReVerificationDataSourceImpl.checkVerificationCriteria(checkVerificationRequestBody: CheckVerificationRequestBody): Response<CheckVerificationResponseDto> =
    this.userApi.checkVerificationCriteria(checkVerificationRequestBody)
