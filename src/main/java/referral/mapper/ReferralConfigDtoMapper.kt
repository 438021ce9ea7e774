package referral.mapper

import javax.inject.Inject

/**
 * Maps the referral texts; the repository maps each item itself.
 */
class ReferralConfigDtoMapper @Inject constructor()
