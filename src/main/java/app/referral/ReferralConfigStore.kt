package app.referral

import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigItem

/**
 * Keeps the last referral config list that was set, so it can be read again later.
 */
interface ReferralConfigStore {
    /**
     * Replaced as a whole on each set; reads return the last list assigned.
     */
    var configs: List<ReferralConfigItem>
}
