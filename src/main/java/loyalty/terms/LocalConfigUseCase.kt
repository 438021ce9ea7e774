/*
 * Returns the whole config from the repository named local, with no mapping or dispatcher switch.
 */
package loyalty.terms

import app.config.domain.ConfigRepository
import javax.inject.Named
import usecase2.UseCase
import app.core.result.Result
import com.zalroria.coto.apis.main.domain.models.Config

class LocalConfigUseCase(@Named("local") private val configRepository: ConfigRepository) : UseCase<Result<Config>> {
    override suspend operator fun invoke(): Result<Config> =
        configRepository.fetchConfig()
}
