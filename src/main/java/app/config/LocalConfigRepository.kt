/*
 * Serves the config from the local store when it holds an entry, and otherwise asks the remote
 * repository and writes that outcome back to the store. All work runs on the default dispatcher. A
 * stored entry is converted through configMapper, while a remote result is returned as it came.
 */
package app.config

import com.zalroria.coto.apis.main.domain.models.Config
import app.config.domain.ConfigRepository
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result
import config.ConfigStore
import kotlinx.coroutines.withContext
import mapping.ConfigMapper
import mapping.ConfigValidator

internal class LocalConfigRepository constructor(
    private val dispatchers: CoroutineDispatcherProvider2,
    private val configCache: ConfigStore,
    private val configValidator: ConfigValidator,
    private val remoteRepository: ConfigRepository,
    private val configMapper: ConfigMapper,

) : ConfigRepository {
    override suspend fun fetchConfig(): Result<Config> = withContext(dispatchers.default) {
        val character = configCache.get()
        if (character != null) {
            Result.Success(configMapper.toDomain(character))
        } else {
            // Reached only when the store returns null.
            val result = remoteRepository.fetchConfig()
            // Only a successful result is cached; any other result clears the cache
            configCache.setConfig(if (result is Result.Success) result.value else null)
            result
        }
    }
}
