/*
 * Loads the app configuration from the repository bound under the "local" name and returns only
 * its benefit slides, running on the provider's default dispatcher.
 */
package app.benefits.usecase

import app.config.domain.ConfigRepository
import app.core.dispatcher.CoroutineDispatcherProvider
import app.core.result.Result
import com.zalroria.coto.apis.main.domain.models.Slide
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.withContext
import usecase2.UseCase

class GetBenefitsUseCase @Inject constructor(
    @Named("local") private val configRepository: ConfigRepository,
    private val dispatcherProvider: CoroutineDispatcherProvider
) : UseCase<Result<List<Slide>>> {

    override suspend operator fun invoke(): Result<List<Slide>> = withContext(dispatcherProvider.default) {
        // A failure keeps the original error but is rebuilt so its type matches the slide-list
        // result.
        when (val result = configRepository.fetchConfig()) {
            is Result.Success -> Result.Success(result.value.appBenefits.slides)
            is Result.Failure -> Result.failure(result.error)
        }
    }
}
