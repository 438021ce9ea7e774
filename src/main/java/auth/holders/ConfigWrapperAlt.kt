/*
 * Same shape as ConfigWrapper: injects the pixel analytics repository and publishes it as
 * ReferralConfigHolderBase.
 */
package auth.holders

import app.pixel.repository.PixelAnalyticsNetworkRepositoryImpl
import app.referral.ReferralConfigHolderBase
import javax.inject.Inject

class ConfigWrapperAlt @Inject constructor(
    pixelRepository: PixelAnalyticsNetworkRepositoryImpl
) {
    val pixelRepository: ReferralConfigHolderBase = pixelRepository
}
