/*
 * Holds the injected ContentModerationMapper as a public property for consumers.
 */
package app.content.di

import javax.inject.Inject

class ContentModerationUseCase @Inject constructor(
    val moderationMapper: ContentModerationMapper
)
