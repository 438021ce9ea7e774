/*
 * Reads the welcome screen settings from the config repository bound as "local", running the fetch
 * on the main dispatcher. A config failure comes back as a failure carrying the same error.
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

class GetFindYourFriendsConfigUseCase @Inject constructor(
    @Named("local") private val configRepository: ConfigRepository,
    private val dispatcherProvider: CoroutineDispatcherProvider
) : UseCase<Result<WelcomeScreen>> {

    override suspend fun invoke(): Result<WelcomeScreen> =
        withContext(dispatcherProvider.main) {
            // Only welcomeScreen is taken from a successful config; every other field is dropped.
            when(val configResult = configRepository.fetchConfig()) {
                is Result.Success -> Result.success(configResult.data.welcomeScreen)
                is Result.Failure -> Result.failure(configResult.error)
            }
        }
}
