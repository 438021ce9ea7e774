/*
 * Fetches the remote configuration through safeApiCall, using "android" and the local version code
 * as path segments, and handles the response headers.
 */
package app.remoteconfig

import app.core.result.Result2
import app.network.safeApiCall
import com.zalroria.coto.apis.main.data.network.models.ConfigApi
import auth.TokenStore
import data.remote.LocalConfigProvider
import data.remote.PreferenceWriter

class RemoteConfigDataSourceImpl(
    private val service: RemoteConfigApi,
    private val correlationIdStore: TokenStore,
    private val versionProvider: LocalConfigProvider,
    private val analytics: PreferenceWriter
) : RemoteConfigDataSource {

    override suspend fun getConfig(): Result2<ConfigApi> =
        safeApiCall(
            { service.fetchConfig(platform = "android", version = versionProvider.getLocalConfig().versionCode.toString()) },
            ::Exception,
            headersHandler = { headers ->
                val correlationId = headers["x-correlation-id"]
                correlationIdStore.setSecret(correlationId)
                analytics.setPreference(
                    "correlation-id", correlationId ?: return@safeApiCall
                )
            }
        )
}
