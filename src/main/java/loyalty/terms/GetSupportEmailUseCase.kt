/*
 * Reads the config from the repository named local and returns its supportEmail, keeping any fetch
 * failure.
 */
package loyalty.terms

import app.config.domain.ConfigRepository
import app.core.result.Result
import usecase2.UseCase
import javax.inject.Inject
import javax.inject.Named

class GetSupportEmailUseCase @Inject constructor(
    @Named("local") private val configRepository: ConfigRepository,
) : UseCase<Result<String>> {
    /**
     * Unlike the similar config use cases, this switches no dispatcher, so the fetch runs in the
     * caller's coroutine context. A failure keeps its original error.
     */
    override suspend fun invoke(): Result<String> {
        return when (val result = configRepository.fetchConfig()) {
            is Result.Success -> Result.Success(result.value.supportEmail)
            is Result.Failure -> Result.failure(result.error)
        }
    }
}
