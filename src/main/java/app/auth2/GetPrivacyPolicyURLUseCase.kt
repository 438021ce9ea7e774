/*
 * Reads the privacy policy URL from the config repository injected under the "local" name,
 * translating its Result into Result2.
 */
package app.auth2

import app.config.domain.ConfigRepository
import app.core.result.Result
import app.core.result.Result2
import javax.inject.Inject
import javax.inject.Named
import usecase2.UseCase

class GetPrivacyPolicyURLUseCase @Inject constructor(
    @param:Named("local") private val configRepository: ConfigRepository
) : UseCase<Result2<String>> {
    override suspend operator fun invoke(): Result2<String> {
        // Only privacyPolicyUrl is kept from a fetched config; a failure carries the same error
        // across into Result2.Failure.
        return when (val config = configRepository.fetchConfig()) {
            is Result.Success -> Result2.Success(config.value.privacyPolicyUrl)
            is Result.Failure -> Result2.Failure(config.error)
        }
    }
}
