/*
 * Reads the config from the repository named local and reports its isEmailOtpEnabled flag, keeping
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

class CheckEmailAuthenticationUseCase @Inject constructor(
    @Named("local") private val configRepository: ConfigRepository,
    private val dispatcherProvider: CoroutineDispatcherProvider,
) : UseCase<Result<Boolean?>> {
    /**
     * Runs on the default dispatcher. A failed fetch returns Result.failure with the same error. A
     * successful fetch wraps the flag, which can be null even on success.
     */
    override suspend fun invoke(): Result<Boolean?> = withContext(dispatcherProvider.default) {
        when (val result = configRepository.fetchConfig()) {
            is Result.Success -> Result.Success(result.value.isEmailOtpEnabled)
            is Result.Failure -> Result.failure(result.error)
        }
    }
}
