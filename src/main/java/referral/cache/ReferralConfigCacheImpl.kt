/*
 * Backs the referral cache with a ReferralConfigStore, assigning saved lists to its configs
 * property. Each text lookup reads that list again and takes the first item whose name equals a
 * ReferralConfigType value.
 */
package referral.cache

import app.referral.ReferralConfigStore
import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigItem
import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigType
import javax.inject.Inject

class ReferralConfigCacheImpl @Inject constructor(
    private val cacheDataSource: ReferralConfigStore
) : ReferralConfigCache {

    override fun saveConfigs(configs: List<ReferralConfigItem>) {
        cacheDataSource.configs = configs
    }

    override fun getConfigs() = cacheDataSource.configs

    /**
     * Yields an empty string when no item matches, or when the match has a null config or text.
     */
    override fun getSharePopupText() = cacheDataSource.configs
        .find { it.name == ReferralConfigType.SHARE_POPUP.value }?.config?.text ?: ""

    /**
     * Uses the same lookup as above, keyed on the toast message type.
     */
    override fun getToastMessage() = cacheDataSource.configs
        .find { it.name == ReferralConfigType.TOAST_MESSAGE.value }?.config?.text ?: ""
}
