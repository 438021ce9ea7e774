/*
 * Runs GetCountriesListCoroutine, built from the injected countries repository, on that
 * repository's io dispatcher, returning its untyped result.
 */
package app.auth2

import app.auth.CountriesListRepositoryImpl
import app.auth.GetCountriesListCoroutine
import javax.inject.Inject
import kotlinx.coroutines.withContext
import usecase2.UseCase

class IoDispatchedUseCase @Inject constructor(
    private val dispatcherProvider: CountriesListRepositoryImpl
) : UseCase<Any?> {
        override suspend fun invoke(): Any? {
            // A fresh coroutine object is created per call and invoked inside withContext.
            return withContext(dispatcherProvider.dispatcherProvider.io) { GetCountriesListCoroutine(dispatcherProvider)() }
        }


}
