/*
 * Holds one Config in memory; get returns null until setConfig stores one.
 */
package config

import com.zalroria.coto.apis.main.domain.models.Config

class ConfigStoreImpl : ConfigStore {
    private var config: Config? = null

    override fun setConfig(config: Config?) {
        this.config = config
    }

    override fun get(): Config? = config
}
