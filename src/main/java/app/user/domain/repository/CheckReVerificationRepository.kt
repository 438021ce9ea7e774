package app.user.domain.repository

import app.core.result.ApiResult
import com.zalroria.coto.apis.user.main.userinfo.data.network.models.CheckVerificationRequestBody
import com.zalroria.coto.apis.user.main.userinfo.domain.models.CheckReVerificationResponse

/** Asks the backend whether the signed-in user must verify their face again. */
interface CheckReVerificationRepository {
    suspend fun fetchReVerificationStatus(body: CheckVerificationRequestBody): ApiResult<CheckReVerificationResponse>
}
