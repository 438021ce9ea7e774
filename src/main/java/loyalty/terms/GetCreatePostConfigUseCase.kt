/*
 * Reads the config from the repository named local and returns its createPostConfig. A fetch
 * failure is replaced by a default instead of being passed on.
 */
package loyalty.terms

import app.config.domain.ConfigRepository
import app.core.dispatcher.CoroutineDispatcherProvider
import app.core.result.Result
import com.zalroria.coto.apis.main.domain.models.CreatePostConfig
import usecase2.UseCase
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.withContext

class GetCreatePostConfigUseCase @Inject constructor(
    @Named("local") private val configRepository: ConfigRepository,
    private val dispatcherProvider: CoroutineDispatcherProvider,
) : UseCase<Result<CreatePostConfig>> {
    /**
     * On the default dispatcher, this always returns Success. If the fetch fails, the error is
     * dropped and CreatePostConfig.default() is returned, so callers cannot tell a fallback from a
     * fetched value.
     */
    override suspend fun invoke(): Result<CreatePostConfig> = withContext(dispatcherProvider.default) {
        when (val result = configRepository.fetchConfig()) {
            is Result.Success -> Result.Success(result.value.createPostConfig)
            is Result.Failure -> Result.Success(CreatePostConfig.default())
        }
    }
}
