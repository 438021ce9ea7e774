/*
 * Exposes user report calls as Result2 values by passing each continuation's invoke to
 * safeApiCall, with the Exception constructor as its mapper.
 */
package app.userreport

import app.core.result.Result2
import app.network.safeApiCall
import com.zalroria.coto.apis.user.main.userreport.domain.models.ReportUserParam
import com.zalroria.coto.data.models.report.ReportReasonDto
import com.zalroria.coto.data.models.report.ReportResponseDto
import javax.inject.Inject

class UserReportNetworkDataSourceImpl @Inject constructor(
    val userReportApi: UserReportApi
) : UserReportDataSource {
    override suspend fun getReportReasonList(): Result2<List<ReportReasonDto>> =
        safeApiCall(apiCall = ReportReasonListContinuation(this)::invoke, mapper = ::Exception)

    /**
     * A new ReportUserContinuation is built for each call; it takes this data source for its API
     * and the param for the ids.
     */
    override suspend fun reportUser(param: ReportUserParam): Result2<ReportResponseDto> =
        safeApiCall(apiCall = ReportUserContinuation(this, param)::invoke, mapper = ::Exception)
}
