/*
 * Runs the login-methods lookup as an async operation. execute switches to the default dispatcher,
 * builds a GetLoginMethodsCoroutine around this repository and invokes it at once, returning its
 * result unchanged.
 */
package app.auth

import app.auth.local.LoginModeSource
import app.config.domain.ConfigRepository
import app.core.dispatcher.CoroutineDispatcherProvider2
import data.remote.SessionStore
import common.async.AsyncOperation
import app.core.result.Result2
import com.zalroria.coto.auth.main.domain.models.LoginMethod
import javax.inject.Named
import kotlinx.coroutines.withContext

class ConfigSyncRepository(
    val loginModeSource: LoginModeSource,
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    @Named("local") val configRepository: ConfigRepository,
    private val sessionStore: SessionStore,
) : AsyncOperation<Result2<List<LoginMethod>>> {
    /**
     * The login methods, worked out on the default dispatcher.
     */
    override suspend fun execute(): Result2<List<LoginMethod>> {
        // The coroutine object receives this whole repository, not single fields, and is used only
        // for this one call.
        return withContext(dispatcherProvider.default) { GetLoginMethodsCoroutine(this@ConfigSyncRepository)() }
    }
}
