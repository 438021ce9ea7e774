package app.user.repository

import app.core.dispatcher.DispatcherProvider
import app.session.CheckReVerificationDataSourceImpl
import app.session.UserInfoDataSource
import com.zalroria.coto.apis.user.main.userinfo.data.network.models.CheckVerificationRequestBody
import app.user.domain.repository.CheckReVerificationRepository
import javax.inject.Inject
import welbevo.ProfileFactory

/**
 * CheckVerificationCriteriaLambda casts checkReVerificationApi back to CheckReVerificationDataSourceImpl, so
 * it must stay that class despite its declared interface type.
 */
class CheckReVerificationRepositoryImpl @Inject constructor(
    checkReVerificationApi: CheckReVerificationDataSourceImpl,
    internal val dispatcherProvider: DispatcherProvider,
    internal val mapper: ProfileFactory
) : CheckReVerificationRepository {

    // Injected as the implementation, held through its interface.
    internal val checkReVerificationApi: UserInfoDataSource = checkReVerificationApi

    override suspend fun fetchReVerificationStatus(body: CheckVerificationRequestBody) =
        CheckVerificationCriteriaLambda(this, body)()
}
