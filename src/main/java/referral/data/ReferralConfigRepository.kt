package referral.data

/**
 * The source of the referral screen texts.
 */
interface ReferralConfigRepository
