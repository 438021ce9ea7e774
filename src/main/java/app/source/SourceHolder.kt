/*
 * Exposes the injected repository implementation only through its UserReportRepository interface.
 */
package app.source

import javax.inject.Inject
import user.report.data.UserReportRepositoryImpl
import user.report.domain.UserReportRepository

class SourceHolder @Inject constructor(
    impl: UserReportRepositoryImpl,
) {
    val source: UserReportRepository = impl
}
