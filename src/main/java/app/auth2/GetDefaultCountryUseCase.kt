/*
 * Runs GetDefaultCountryCodeCoroutine, built from the injected countries repository, on that
 * repository's io dispatcher and returns its untyped result.
 */
package app.auth2

import app.auth.CountriesListRepositoryImpl
import app.auth.GetDefaultCountryCodeCoroutine
import data.remote.SessionStore
import javax.inject.Inject
import kotlinx.coroutines.withContext
import usecase2.UseCase

class GetDefaultCountryUseCase @Inject constructor(
    private val dispatcherProvider: CountriesListRepositoryImpl,
    val defaultCountryDataSource: SessionStore
) : UseCase<Any?> {

        override suspend fun invoke(): Any? {
            // withContext suspends the caller until the block completes; a new coroutine object is
            // built on every call.
            return withContext(dispatcherProvider.dispatcherProvider.io) { GetDefaultCountryCodeCoroutine(dispatcherProvider)() }
        }


}
