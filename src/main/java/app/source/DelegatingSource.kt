/*
 * Use case that loads the report-reason list by delegating to the repository implementation, held
 * through its UserReportRepository interface; invoking it returns that call's Result2 unchanged.
 */
package app.source

import app.core.result.Result2
import app.report.ReportReason
import javax.inject.Inject
import user.report.data.UserReportRepositoryImpl
import user.report.domain.UserReportRepository
import usecase2.UseCase

class DelegatingSource @Inject constructor(
    impl: UserReportRepositoryImpl,
) : UseCase<Result2<List<ReportReason>>> {

    val delegate: UserReportRepository = impl

    override suspend operator fun invoke(): Result2<List<ReportReason>> {
        return delegate.getReportReasonList()
    }
}
