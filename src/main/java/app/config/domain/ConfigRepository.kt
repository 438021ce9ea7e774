package app.config.domain

import app.core.result.Result
import com.zalroria.coto.apis.main.domain.models.Config

interface ConfigRepository {
    /**
     * Suspends while fetching; callers get the outcome wrapped in Result<Config>.
     */
    suspend fun fetchConfig(): Result<Config>
}
