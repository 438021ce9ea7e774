package app.auth

import app.auth.local.LoginModeSource
import app.config.domain.ConfigRepository
import app.core.dispatcher.CoroutineDispatcherProvider2
import data.remote.SessionStore
import common.async.AsyncOperation
import javax.inject.Named
import kotlinx.coroutines.withContext

class ConfigSyncRepository(
    private val loginModeSource: LoginModeSource,
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    @Named("local") private val configRepository: ConfigRepository,
    private val sessionStore: SessionStore,
) : AsyncOperation<Unit> {
    /**
     * Completes with Unit after switching to the default dispatcher; the block does no work.
     */
    override suspend fun execute(): Unit {
        return withContext(dispatcherProvider.default) {}
    }
}
