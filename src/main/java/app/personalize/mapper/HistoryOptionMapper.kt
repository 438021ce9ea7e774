package app.personalize.mapper

import javax.inject.Inject

/**
 * Maps the HistoryOption entries; the use case builds and marks them itself.
 */
class HistoryOptionMapper @Inject constructor()
