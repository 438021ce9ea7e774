package app.referral

/**
 * The pixel repository as its wrappers (auth.holders.ConfigWrapper, ConfigWrapperAlt) hand it out: callers see no
 * members and reach the repository's calls through PixelAnalyticsNetworkRepositoryImpl.
 */
interface ReferralConfigHolderBase
