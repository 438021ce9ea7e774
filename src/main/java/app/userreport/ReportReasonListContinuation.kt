/*
 * Fetches the list of report reasons from the user report API and returns the raw Retrofit
 * Response.
 */
package app.userreport

import com.zalroria.coto.data.models.report.ReportReasonDto

import retrofit2.Response

class ReportReasonListContinuation(
    private val repository: UserReportNetworkDataSourceImpl
) {
    suspend operator fun invoke(): Response<List<ReportReasonDto>> {
        return repository.userReportApi.getReportReasonList()
    }
}
