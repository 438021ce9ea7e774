package app.veldevio

import javax.inject.Inject

/**
 * It declares no members, and the repository maps video results through DataMapperDummy.
 */
class UserVideoMapper @Inject constructor()
