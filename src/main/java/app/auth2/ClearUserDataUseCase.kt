/*
 * Clears the token store's cache, then returns Result2 success; any exception thrown by clearCache
 * propagates to the caller instead.
 */
package app.auth2

import app.core.result.Result2
import auth2.AuthTokenStore
import javax.inject.Inject
import usecase2.UseCase

class ClearUserDataUseCase @Inject constructor(
    private val tokenRepository: AuthTokenStore
) : UseCase<Result2<Unit>> {
    override suspend operator fun invoke(): Result2<Unit> {
        tokenRepository.clearCache()
        return Result2.Success(Unit)
    }
}
