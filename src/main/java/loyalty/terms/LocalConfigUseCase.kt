package loyalty.terms

import app.config.domain.ConfigRepository
import javax.inject.Named
import usecase2.UseCase

/**
 * Returns the "local" config result as is, on the caller's dispatcher.
 */
class LocalConfigUseCase(@Named("local") private val configRepository: ConfigRepository) : UseCase {
    override suspend operator fun invoke() =
        configRepository.fetchConfig()
}
