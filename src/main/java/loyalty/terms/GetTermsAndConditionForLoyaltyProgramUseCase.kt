/*
 * Reads the loyalty-program terms and conditions text from the config of the "local"-named
 * ConfigRepository on the default dispatcher. A config failure is passed through with its error
 * unchanged.
 */
package loyalty.terms

import app.config.domain.ConfigRepository
import app.core.dispatcher.CoroutineDispatcherProvider
import app.core.result.Result
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.withContext
import usecase2.UseCase

class GetTermsAndConditionForLoyaltyProgramUseCase @Inject constructor(
    @Named("local") private val configRepository: ConfigRepository,
    private val dispatcherProvider: CoroutineDispatcherProvider
) : UseCase<Result<String>> {

    /**
     * The when is the last expression in the withContext block, so callers receive the Success or
     * Failure built below.
     */
    override suspend operator fun invoke(): Result<String> = withContext(dispatcherProvider.default) {
        when (val configResult = configRepository.fetchConfig()) {
            is Result.Success -> {
                val termsAndCondition =
                    configResult.value.termsAndConditionForLoyaltyProgram

                Result.Success(termsAndCondition)
            }
            is Result.Failure -> {
                // The Failure is rebuilt rather than returned as it is, so the result is typed as
                // Result<String>.
                Result.Failure(configResult.error)
            }
        }
    }
}
