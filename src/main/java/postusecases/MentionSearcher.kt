package postusecases

/**
 * The mention lookup of the create-post screen. Its lookups go through LocationProvider, so
 * nothing is asked of it yet.
 */
interface MentionSearcher
