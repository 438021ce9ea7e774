/*
 * Invoking it calls the data source's API fetch directly and returns the raw Retrofit response.
 */
package referral.data

class ReferralConfigFetchCoroutine(
    private val dataSource: ReferralConfigNetworkDataSource
) {
    suspend operator fun invoke() = dataSource.referralConfigApi.fetchReferralConfigs()
}
