/*
 * Gives the facial recognition settings from the config repository bound as "local", fetched on
 * the default dispatcher.
 */
package app.cylalor

import app.config.domain.ConfigRepository
import app.core.dispatcher.CoroutineDispatcherProvider
import app.core.result.Result
import com.zalroria.coto.apis.main.domain.models.FacialRecognitionConfig
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.withContext
import usecase2.UseCase

//Facial Recognition
class GetFacialRecognitionConfigUseCase @Inject constructor(
    @Named("local")
    private val configRepository: ConfigRepository,
    private val dispatcherProvider: CoroutineDispatcherProvider
) : UseCase<Result<FacialRecognitionConfig>> {

    override suspend operator fun invoke(): Result<FacialRecognitionConfig> = withContext(dispatcherProvider.default) {
        // A failed fetch is not passed on. It becomes a Success holding
        // FacialRecognitionConfig.default(), so callers never get a Failure from this use case.
        when (val result = configRepository.fetchConfig()) {
            is Result.Success -> Result.Success(result.value.facialRecognitionConfig)
            is Result.Failure -> Result.Success(FacialRecognitionConfig.default())
        }
    }
}
