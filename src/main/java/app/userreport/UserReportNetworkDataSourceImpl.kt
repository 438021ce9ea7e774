package app.userreport

import javax.inject.Inject

/**
 * userReportApi is public so the continuation classes can call it directly.
 */
class UserReportNetworkDataSourceImpl @Inject constructor(
    val userReportApi: UserReportApi
) : UserReportDataSource
