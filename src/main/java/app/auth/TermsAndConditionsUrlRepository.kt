/*
 * Supplies the terms-and-conditions URL from the local config. It fails with ErrorState.Undefined
 * when the fetch fails, the URL is null or it is empty.
 */
package app.auth

import app.config.domain.ConfigRepository
import app.core.result.Result2
import com.zalroria.coto.domain.errors.ErrorState
import common.async.TermsUrlProvider
import javax.inject.Inject
import javax.inject.Named
import results.valueOrNull

class TermsAndConditionsUrlRepository @Inject constructor(
    @Named("local")
    private val configRepository: ConfigRepository,
) : TermsUrlProvider {
    override suspend fun getTermsAndConditionsURL(): Result2<String> {
        return configRepository
            .fetchConfig()
            .valueOrNull()
            ?.termsOfServiceUrl
            ?.takeIf { it.isNotEmpty() }
            ?.let { Result2.Success(it) }
            ?: Result2.failure(ErrorState.Undefined)
    }
}
