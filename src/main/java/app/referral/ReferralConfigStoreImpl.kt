/*
 * Holds the referral config list in memory; it starts empty until something assigns it.
 */
package app.referral

import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigItem

import javax.inject.Inject

class ReferralConfigStoreImpl @Inject constructor() : ReferralConfigStore {
    override var configs: List<ReferralConfigItem> = emptyList()
}
