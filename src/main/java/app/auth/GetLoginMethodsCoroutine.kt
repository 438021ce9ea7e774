/*
 * Picks the login method names from the fetched config, falling back to the login mode source, and
 * maps each name to a LoginMethod.
 */
package app.auth

import com.zalroria.coto.apis.main.domain.models.Config
import com.zalroria.coto.auth.main.domain.models.LoginMethod
import com.zalroria.coto.domain.errors.ErrorState
import results.valueOrNull
import app.core.result.Result2

class GetLoginMethodsCoroutine(
    private val repository: ConfigSyncRepository
) {
    suspend operator fun invoke(): Result2<List<LoginMethod>> {
        val configStore: Config? = repository.configRepository.fetchConfig().valueOrNull()
        // The fallback runs only when the config or its loginMethods is null; a config holding an
        // empty list skips the fallback and leads to Failure below.
        val loginMethods = configStore?.loginMethods
            ?: repository.loginModeSource.getLoginModes()
        if (loginMethods.isNotEmpty()) {
            // Matching is exact and case-sensitive, so "Email" maps to UNKNOWN, and duplicates are
            // kept in their original order.
            return Result2.Success(
                loginMethods.map { method ->
                    when (method) {
                        "email" -> LoginMethod.EMAIL
                        "google" -> LoginMethod.GOOGLE
                        "apple" -> LoginMethod.APPLE
                        "mobile" -> LoginMethod.MOBILE
                        else -> LoginMethod.UNKNOWN
                    }
                }
            )
        }
        return Result2.failure(ErrorState.Undefined)
    }
}
