/*
 * Injects the concrete repository implementation and forwards each invocation to its
 * getReferralConfigs call. It returns that suspend call's Result2 directly, with no mapping or
 * error handling.
 */
package referral.cache

import app.referral.repository.ReferralConfigRepositoryImpl
import app.core.result.Result2
import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigResponse
import javax.inject.Inject
import usecase2.UseCase

class ReferralConfigDelegate @Inject constructor(
    private val delegate: ReferralConfigRepositoryImpl
) : UseCase<Result2<ReferralConfigResponse>> {
    /**
     * Exposes getReferralConfigs as a UseCase.
     */
    override suspend operator fun invoke() =
        delegate.getReferralConfigs()
}
