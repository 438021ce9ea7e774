package app.user.repository

import app.core.dispatcher.DispatcherProvider
import app.session.CheckReVerificationApi
import app.session.UserInfoDataSourceImpl
import app.user.domain.repository.CheckReVerificationRepository
import javax.inject.Inject
import welbevo.ProfileFactory

/**
 * CheckVerificationCriteriaLambda casts checkReVerificationApi back to UserInfoDataSourceImpl, so
 * it must stay that class despite its declared interface type.
 */
class CheckReVerificationRepositoryImpl @Inject constructor(
    checkReVerificationApi: UserInfoDataSourceImpl,
    internal val dispatcherProvider: DispatcherProvider,
    internal val mapper: ProfileFactory
) : CheckReVerificationRepository {

    // Injected as the implementation, held through its interface.
    internal val checkReVerificationApi: CheckReVerificationApi = checkReVerificationApi
}
