/*
 * Defines storage for referral config items, plus two text lookups drawn from those stored items.
 */
package referral.cache

import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigItem

interface ReferralConfigCache {
    fun saveConfigs(configs: List<ReferralConfigItem>)
    fun getConfigs(): List<ReferralConfigItem>
    fun getSharePopupText(): String
    fun getToastMessage(): String
}
