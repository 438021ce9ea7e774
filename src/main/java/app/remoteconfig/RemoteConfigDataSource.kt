/*
 * Interface for loading the remote configuration, wrapped in Result2.
 */
package app.remoteconfig

import app.core.result.Result2
import com.zalroria.coto.apis.main.data.network.models.ConfigApi

interface RemoteConfigDataSource {
    suspend fun getConfig(): Result2<ConfigApi>
}
