/*
 * A suspending contract for loading report reasons and filing a user report.
 */
package user.report.domain

import app.core.result.Result2
import app.report.ReportReason
import com.zalroria.coto.apis.user.main.userreport.domain.models.ReportUserParam
import com.zalroria.coto.data.models.report.ReportResponse

/**
 * Report reasons and user reports as domain models.
 */
interface UserReportRepository {
    suspend fun getReportReasonList(): Result2<List<ReportReason>>

    /**
     * Sends one report built from param, and a failure comes back as a Result2 value.
     */
    suspend fun reportUser(param: ReportUserParam): Result2<ReportResponse>
}
