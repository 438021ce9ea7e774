/*
 * Reads the configuration from the repository injected under the "local" name, on the default
 * dispatcher, and keeps only its appUpdate part on success; a failure is passed on with its
 * original error.
 */
package app.forceupdate

import app.config.domain.ConfigRepository
import app.core.dispatcher.CoroutineDispatcherProvider
import app.core.result.Result
import usecase2.UseCase

import com.zalroria.coto.apis.main.domain.models.AppUpdate

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.withContext

/**
 * Use case for getting the app update configuration.
 */
class GetAppUpdateConfigUseCase @Inject constructor(
    @Named("local") private val configRepository: ConfigRepository,
    private val dispatcherProvider: CoroutineDispatcherProvider,
) : UseCase<Result<AppUpdate>> {
    override suspend operator fun invoke(): Result<AppUpdate> = withContext(dispatcherProvider.default) {
        // fetchConfig is called inside withContext, so the repository call also starts on the
        // default dispatcher.
        when(val result = configRepository.fetchConfig()) {
            is Result.Success -> {
                Result.Success(result.value.appUpdate)
            }

            is Result.Failure -> {
                Result.failure(result.error)
            }
        }
    }
}
