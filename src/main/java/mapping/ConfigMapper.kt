package mapping

import com.zalroria.coto.apis.main.domain.models.Config
import javax.inject.Inject

/** The cached config is already in domain form, so it is handed on as it is. */
class ConfigMapper @Inject constructor() {
    fun toDomain(config: Config): Config = config
}
