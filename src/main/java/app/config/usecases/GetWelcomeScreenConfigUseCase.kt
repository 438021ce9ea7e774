/*
 * Reads the welcome screen section of the config held by the repository bound under the name
 * local, on the default dispatcher. Success returns only its welcomeScreen field, and a failure
 * passes on its original error unchanged.
 */
package app.config.usecases

import com.zalroria.coto.apis.main.domain.models.WelcomeScreen
import app.config.domain.ConfigRepository
import dispatcher.CoroutineDispatcherProvider
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.withContext
import app.core.result.Result
import usecase2.UseCase

class GetWelcomeScreenConfigUseCase @Inject constructor(
    @Named("local") private val configRepository: ConfigRepository,
    private val dispatcherProvider: CoroutineDispatcherProvider
) : UseCase<Result<WelcomeScreen>> {

    override suspend fun invoke(): Result<WelcomeScreen> =
        withContext(dispatcherProvider.default) {
            // The when is used as a value without an else branch, so Success and Failure must
            // cover every result.
            when(val configResult = configRepository.fetchConfig()) {
                is Result.Success -> Result.success(configResult.data.welcomeScreen)
                is Result.Failure -> Result.failure(configResult.error)
            }
        }
}
