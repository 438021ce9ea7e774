/*
 * Receives the pixel analytics repository by injection and exposes it typed as
 * ReferralConfigHolderBase.
 */
package auth.holders

import app.pixel.repository.PixelAnalyticsNetworkRepositoryImpl
import app.referral.ReferralConfigHolderBase
import javax.inject.Inject

class ConfigWrapper @Inject constructor(
    pixelRepository: PixelAnalyticsNetworkRepositoryImpl
) {
    val pixelRepository: ReferralConfigHolderBase = pixelRepository
}
