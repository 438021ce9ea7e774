package app.veldevio

import config.VersionConstants
import javax.inject.Inject

/**
 * The repository maps video results through DataMapperDummy. The user-video flag is the one that
 * start-up routing sets once its re-verification check has run.
 */
class UserVideoMapper @Inject constructor() {
    fun getUserVideoEnabled(): Boolean = VersionConstants.workerStatus
}
