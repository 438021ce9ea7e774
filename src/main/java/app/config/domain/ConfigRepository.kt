package app.config.domain

import app.core.result.Result2
import com.zalroria.coto.apis.main.domain.models.Config

interface ConfigRepository {
    /**
     * Suspends while fetching; callers get the outcome wrapped in Result2<Config>.
     */
    suspend fun fetchConfig(): Result2<Config>
}
