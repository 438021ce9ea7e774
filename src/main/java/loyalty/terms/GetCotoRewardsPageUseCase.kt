/*
 * Reads the config from the repository named local and returns its cotoRewardsPage string, keeping
 * any fetch failure.
 */
package loyalty.terms

import app.config.domain.ConfigRepository
import app.core.dispatcher.CoroutineDispatcherProvider
import app.core.result.Result
import usecase2.UseCase
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.withContext

class GetCotoRewardsPageUseCase @Inject constructor(
    @Named("local") private val configRepository: ConfigRepository,
    private val dispatcherProvider: CoroutineDispatcherProvider,
) : UseCase<Result<String>> {
    /**
     * Runs on the default dispatcher. A failed fetch becomes Result.failure carrying the
     * repository's error. On success the page string is wrapped exactly as the config holds it,
     * with no checks.
     */
    override suspend fun invoke(): Result<String> = withContext(dispatcherProvider.default) {
        when (val result = configRepository.fetchConfig()) {
            is Result.Success -> Result.Success(result.value.cotoRewardsPage)
            is Result.Failure -> Result.failure(result.error)
        }
    }
}
