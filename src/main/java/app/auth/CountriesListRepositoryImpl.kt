/*
 * Bundles the dispatcher and country data sources that the two country coroutines read through its
 * public properties; it has no methods itself.
 */
package app.auth

import data.remote.SessionStore
import app.core.dispatcher.CoroutineDispatcherProvider2
import javax.inject.Inject
import app.auth.local.CountryListSource
import auth.main.LoginRequestFactory

class CountriesListRepositoryImpl @Inject constructor(
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val countriesListDatasource: CountryListSource,
    val defaultCountryDataSource: SessionStore,
    val countriesMapper: LoginRequestFactory,
)
