/*
 * Returns the session store's session id as the default country code, wrapped in Success, or ""
 * when it is null.
 */
package app.auth

import app.core.result.Result2

class GetDefaultCountryCodeCoroutine(
    private val repository: CountriesListRepositoryImpl
) {
    suspend operator fun invoke(): Result2<String> =
        repository.run {
            Result2.Success(defaultCountryDataSource.getSessionId() ?: "")
        }
}
