/*
 * Fetches the access token from AuthTokenStore on the provider's io dispatcher each time it is
 * invoked. withContext hands back the value of getAccessToken, so that token becomes the result,
 * typed Any? through UseCase.
 */
package usecase2

import auth2.AuthTokenStore
import app.core.dispatcher.CoroutineDispatcherProvider2
import javax.inject.Inject
import kotlinx.coroutines.withContext

class UpdateAccessTokenUseCase @Inject constructor(
    private val tokenRepository: AuthTokenStore,
    private val dispatcherProvider: CoroutineDispatcherProvider2
) : UseCase<Any?> {

    override suspend fun invoke() = withContext(dispatcherProvider.io) {

        tokenRepository.getAccessToken()

    }
}
