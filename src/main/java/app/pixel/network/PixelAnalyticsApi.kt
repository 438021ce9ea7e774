/*
 * Retrofit interface for posting pixel analytics events: one call sends a single event as a
 * free-form property map, the other sends a PixelBulkSyncBody to the aggregation endpoint, and
 * both return raw Responses.
 */
package app.pixel.network

import com.zalroria.coto.apis.pixel.data.network.models.PixelAnalyticsApiDto
import com.zalroria.coto.apis.pixel.data.network.models.PixelBulkSyncBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface PixelAnalyticsApi {
    @POST("apis/events/pixel")
    suspend fun recordEvent(
        @Body properties: Map<String, @JvmSuppressWildcards Any>
    ): Response<PixelAnalyticsApiDto>

    @POST("apis/events/pixelAggregation")
    suspend fun recordBulkEvents(
        @Body body: PixelBulkSyncBody
    ): Response<PixelAnalyticsApiDto>
}
