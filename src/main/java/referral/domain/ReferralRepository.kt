package referral.domain

import app.core.result.Result2
import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigResponse

/**
 * The referral screen texts as domain models.
 */
interface ReferralRepository {
    suspend fun getReferralConfigs(): Result2<ReferralConfigResponse>
}
