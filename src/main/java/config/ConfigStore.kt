package config

import com.zalroria.coto.apis.main.domain.models.Config

/**
 * Callers must handle a null result from get; setting null clears it.
 */
interface ConfigStore {
    fun get(): Config?
    fun setConfig(config: Config?)
}
