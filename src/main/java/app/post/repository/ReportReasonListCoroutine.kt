/*
 * Fetches the list of report reasons from the repository's data source inside safeApiCall, then
 * maps a successful result with reasonListMapper. A failure is passed on with its error.
 */
package app.post.repository

import app.core.result.Result2
import app.network.safeApiCall
import app.post.network.GetReportReasonListCoroutine
import app.post.network.PostPersonalizationNetworkDataSourceImpl
import app.post.network.ThrowableWrapperForGetReportReasonList

/**
 * Fetches the report reasons and maps a successful response to domain models.
 */
class ReportReasonListCoroutine(
    private val repository: PostPersonalizationNetworkRepository,
) {
    suspend operator fun invoke() = getReportReasonList()

    private suspend fun getReportReasonList() = with((repository.dataSource as PostPersonalizationNetworkDataSourceImpl)) {
        // safeApiCall turns a thrown request error into a Result2.Failure built with
        // ThrowableWrapperForGetReportReasonList.WRAPPER, so mapping below runs only on success.
        when (val result = safeApiCall(
            apiCall = { GetReportReasonListCoroutine(this).invoke() },
            ThrowableWrapperForGetReportReasonList.WRAPPER
        )) {
            is Result2.Success -> {
                val reasonList = repository.reasonListMapper.mapAll(result.value)
                Result2.Success(reasonList)
            }
            is Result2.Failure -> Result2.failure(result.error)
        }
    }
}
