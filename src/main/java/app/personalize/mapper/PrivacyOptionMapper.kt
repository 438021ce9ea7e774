package app.personalize.mapper

import javax.inject.Inject

/**
 * Maps the PrivacyOption entries; the use case builds and marks them itself.
 */
class PrivacyOptionMapper @Inject constructor()
