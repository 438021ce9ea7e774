/*
 * Declares an injectable class that has no members or behavior of its own.
 */
package feed.mapper

import javax.inject.Inject

@OpenForTesting
class CtaMapper @Inject constructor()
