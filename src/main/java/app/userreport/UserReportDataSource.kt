/*
 * Declares two suspend report calls that return raw DTOs, not domain models, inside Result2.
 * Fetching the reason list needs no input.
 */
package app.userreport

import app.core.result.Result2
import com.zalroria.coto.apis.user.main.userreport.domain.models.ReportUserParam
import com.zalroria.coto.data.models.report.ReportReasonDto
import com.zalroria.coto.data.models.report.ReportResponseDto

/**
 * The user-report endpoints, each call's reply wrapped in Result2.
 */
interface UserReportDataSource {
    suspend fun getReportReasonList(): Result2<List<ReportReasonDto>>

    /**
     * The whole report travels as one ReportUserParam.
     */
    suspend fun reportUser(param: ReportUserParam): Result2<ReportResponseDto>
}
