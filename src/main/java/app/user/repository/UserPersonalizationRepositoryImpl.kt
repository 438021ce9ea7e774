package app.user.repository

import app.core.dispatcher.CoroutineDispatcherProvider2
import app.session.UserPersonalizationDataSourceImpl
import app.user.connection.UserConnectionMapper
import javax.inject.Inject
import welbevo.UserRemoteProvider

/**
 * The dependencies are public vals so that WithdrawConnectionCoroutine can call the API and the
 * mapper directly.
 */
class UserPersonalizationRepositoryImpl @Inject constructor(
    val api: UserPersonalizationDataSourceImpl,
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val localSource: UserRemoteProvider,
    val connectionMapper: UserConnectionMapper
) : UserPersonalizationRepository
