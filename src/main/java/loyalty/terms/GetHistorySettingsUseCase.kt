/*
 * Reads the config from the repository named local and returns the visibility of its
 * historySetting, keeping any fetch failure.
 */
package loyalty.terms

import app.config.domain.ConfigRepository
import app.core.dispatcher.CoroutineDispatcherProvider
import app.core.result.Result
import usecase2.UseCase
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.withContext

class GetHistorySettingsUseCase @Inject constructor(
    @Named("local") private val configRepository: ConfigRepository,
    private val dispatcherProvider: CoroutineDispatcherProvider,
) : UseCase<Result<Boolean?>> {
    /**
     * Runs on the default dispatcher. A failed fetch becomes Result.failure with the same error.
     * On success the nullable visibility is wrapped, so Success(null) is a possible result.
     */
    override suspend fun invoke(): Result<Boolean?> = withContext(dispatcherProvider.default) {
        when (val result = configRepository.fetchConfig()) {
            is Result.Success -> Result.Success(result.value.historySetting.visibility)
            is Result.Failure -> Result.failure(result.error)
        }
    }
}
