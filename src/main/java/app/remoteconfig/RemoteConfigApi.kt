/*
 * Retrofit interface that fetches the remote configuration, with the platform and version filled
 * into the URL path, and returns the raw response.
 */
package app.remoteconfig

import com.zalroria.coto.apis.main.data.network.models.ConfigApi
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface RemoteConfigApi {

    @GET("api/configurations/{platform}/{version}")
    suspend fun fetchConfig(
        @Path("platform") platform: String,
        @Path("version") version: String
    ): Response<ConfigApi>
}
