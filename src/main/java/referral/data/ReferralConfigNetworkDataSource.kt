/*
 * Injected class that implements ReferralConfigRepository and exposes the Retrofit API as a public
 * property.
 */
package referral.data

import javax.inject.Inject

class ReferralConfigNetworkDataSource @Inject constructor(
    val referralConfigApi: ReferralConfigApi
) : ReferralConfigRepository
