/*
 * Reports a user by sending the user id and reason id from the given param to the user report API,
 * and returns the raw Retrofit Response.
 */
package app.userreport

import com.zalroria.coto.apis.user.main.userreport.domain.models.ReportUserParam
import com.zalroria.coto.data.models.report.ReportResponseDto

import retrofit2.Response

class ReportUserContinuation(
    private val repository: UserReportNetworkDataSourceImpl,
    private val param: ReportUserParam
) {
    suspend operator fun invoke(): Response<ReportResponseDto> {
        return repository.userReportApi.reportUser(param.userId, param.reasonId)
    }
}
