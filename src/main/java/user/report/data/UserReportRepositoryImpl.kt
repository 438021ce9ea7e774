package user.report.data

import app.core.result.Result2
import app.reports.mapper.ReportResponseMapper
import app.report.ReportReason
import report.mapping.ReportReasonListMapper
import app.userreport.UserReportDataSource
import app.userreport.UserReportNetworkDataSourceImpl
import com.zalroria.coto.apis.user.main.userreport.domain.models.ReportUserParam
import com.zalroria.coto.data.models.report.ReportResponse
import user.report.domain.UserReportRepository
import javax.inject.Inject

/**
 * Adapts network results to domain models; a failure's error is passed on unchanged, never
 * remapped.
 */
class UserReportRepositoryImpl @Inject constructor(
    dataSource: UserReportNetworkDataSourceImpl,
    private val reasonMapper: ReportReasonListMapper,
    private val reportMapper: ReportResponseMapper
) : UserReportRepository {

    /**
     * Held as the UserReportDataSource interface, so only its members are used here.
     */
    private val dataSource: UserReportDataSource = dataSource

    //region Public Functions
    /**
     * Retrieves the list of report reasons.
     *
     * @return A [Result2] containing a [List] of [ReportReason] on success, or the error on failure.
     */
    override suspend fun getReportReasonList(): Result2<List<ReportReason>> {
        // Only successful values go through the mapper; failures skip mapping and keep their
        // original error.
        return when (val result = dataSource.getReportReasonList()) {
            is Result2.Success -> {
                Result2.success(reasonMapper.mapAll(result.value))
            }

            is Result2.Failure -> Result2.failure(result.error)
        }
    }

    /**
     * Reports a user.
     *
     * @return A [Result2] containing a [ReportResponse] on success, or the error on failure.
     */
    override suspend fun reportUser(param: ReportUserParam): Result2<ReportResponse> = when (
        val result = dataSource.reportUser(param)
    ) {
        is Result2.Success -> Result2.success(reportMapper.map(result.value))
        is Result2.Failure -> Result2.failure(result.error)
    }

    //endregion
}
