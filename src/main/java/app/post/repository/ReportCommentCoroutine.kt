package app.post.repository

import app.core.result.Result2
import app.network.safeApiCall
import app.post.network.ReportCommentContinuation
import app.post.network.PostPersonalizationNetworkDataSourceImpl
import app.post.network.WrapReportCommentException
import com.zalroria.coto.apis.post.domain.models.ReportCommentParam
import com.google.gson.JsonObject

/**
 * Reports a comment with the chosen reason and maps a successful response to a domain model.
 */
class ReportCommentCoroutine(
    private val repository: PostPersonalizationNetworkRepository,
    val commentParam: ReportCommentParam,
) {

    suspend operator fun invoke() = reportComment(commentParam)

    /**
     * Casting to PostPersonalizationDataSourceImpl throws ClassCastException when the repository
     * holds any other data source implementation.
     */
    private suspend fun reportComment(commentParam: ReportCommentParam) =
        with((repository.dataSource as PostPersonalizationNetworkDataSourceImpl)) {
            // Request body: {"reason_id": <reasonId>}
            val body = JsonObject().apply {
                // Gson stores a null reasonId as JSON null rather than leaving out the key.
                this.addProperty(
                    "reason_id",
                    commentParam.reasonId
                )
            }
            // Only the network call runs inside safeApiCall; its errors become a Result2.Failure
            // carrying the WrapReportCommentException result.
            when (val result = safeApiCall(
                apiCall = {
                    ReportCommentContinuation(this, commentParam, body).invokeSuspend()
                },
                WrapReportCommentException
            )) {
                is Result2.Success -> {
                    // Mapper failures are thrown here instead of being returned as
                    // Result2.Failure.
                    val response = repository.reportResponseMapper.map(result.value)
                    Result2.Success(response)
                }
                is Result2.Failure -> Result2.failure(result.error)
            }
        }

}
