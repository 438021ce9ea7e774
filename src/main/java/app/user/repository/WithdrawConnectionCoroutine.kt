/*
 * Withdraws a connection request through safeApiCall with an identity mapping, then converts a
 * successful raw response with the repository's connection mapper. A failure is rebuilt with the
 * same error.
 */
package app.user.repository

import app.core.result.Result2
import app.network.safeApiCall
import app.session.withdrawConnectionRequest
import com.zalroria.coto.apis.user.main.userinfo.domain.models.connection.UserConnectionResponse

class WithdrawConnectionCoroutine(
    private val repository: UserPersonalizationRepositoryImpl,
    private val requestId: String
) {

    suspend operator fun invoke(): Result2<UserConnectionResponse> {
        val result = safeApiCall({ withdrawConnectionRequest(repository.api, requestId) }, { it })
        return when (result) {
            is Result2.Success -> {
                // The mapper runs outside the safeApiCall lambda, so anything it throws is not
                // wrapped by that call.
                val mapped = repository.connectionMapper.toUserConnectionResponse(result.value)
                Result2.success(mapped)
            }

            is Result2.Failure -> Result2.failure(result.error)
        }
    }

}
