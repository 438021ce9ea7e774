package app.community.moderation

import javax.inject.Inject

/**
 * An injectable class with no constructor parameters, members or behaviour.
 */
class ContentModerationPageProvider @Inject constructor()
