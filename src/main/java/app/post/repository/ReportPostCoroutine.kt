package app.post.repository

import app.core.result.Result2
import app.network.safeApiCall
import app.post.network.ReportPostContinuation
import app.post.network.PostPersonalizationNetworkDataSourceImpl
import app.post.network.WrapReportPostException
import com.zalroria.coto.apis.post.domain.models.ReportPostParam
import com.google.gson.JsonObject

/**
 * Reports a post with the chosen reason and maps a successful response to a domain model.
 */
class ReportPostCoroutine(
    private val repository: PostPersonalizationNetworkRepository,
    val postParam: ReportPostParam,
) {

    suspend operator fun invoke() = reportPost(postParam)

    /**
     * Casting to PostPersonalizationDataSourceImpl throws ClassCastException when the repository
     * holds any other data source implementation.
     */
    private suspend fun reportPost(postParam: ReportPostParam) = with((repository.dataSource as PostPersonalizationNetworkDataSourceImpl)) {
        // Request body: {"reason_id": <reasonId>}
        val body = JsonObject().apply {
            // A null reasonId is written as JSON null, so the key is still sent.
            this.addProperty("reason_id", postParam.reasonId)
        }
        // Only the request is guarded; failures come back as Result2.Failure with the
        // WrapReportPostException result.
        when (val result = safeApiCall(
            apiCall = {
                ReportPostContinuation(this, postParam, body).invokeSuspend()
            },
            WrapReportPostException
        )) {
            is Result2.Success -> {
                // This mapping is outside safeApiCall, so a mapper exception propagates.
                val response = repository.postReportMapper.map(result.value)

                Result2.Success(response)
            }
            is Result2.Failure -> Result2.failure(result.error)
        }
    }
}
