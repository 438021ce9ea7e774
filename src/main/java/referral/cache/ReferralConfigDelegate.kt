package referral.cache

import app.referral.repository.ReferralConfigRepositoryImpl
import javax.inject.Inject
import usecase2.UseCase

class ReferralConfigDelegate @Inject constructor(
    private val delegate: ReferralConfigRepositoryImpl
) : UseCase {
    /**
     * Exposes fetchReferralConfigs as a UseCase; the return type is inferred from that call.
     */
    override suspend operator fun invoke() =
        delegate.fetchReferralConfigs()
}
