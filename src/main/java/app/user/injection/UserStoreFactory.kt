/*
 * Holds the injected CheckReVerificationRepositoryImpl, typed as its interface and internal to the
 * module, and declares nothing else.
 */
package app.user.injection

import app.user.domain.repository.CheckReVerificationRepository
import app.user.repository.CheckReVerificationRepositoryImpl
import javax.inject.Inject

class UserStoreFactory @Inject constructor (
    userInfoSource: CheckReVerificationRepositoryImpl,
) {
    internal val repository: CheckReVerificationRepository = userInfoSource
}
