package app.pixel.network

import app.core.result.Result2
import com.zalroria.coto.apis.pixel.data.network.models.PixelAnalyticsApiDto
import com.zalroria.coto.apis.pixel.data.network.models.PixelBulkSyncBody

/** Sends pixel events to the backend, one at a time or as one bulk body. */
interface PixelAnalyticsNetworkDataSource {
    suspend fun recordEvent(properties: Map<String, Any>): Result2<PixelAnalyticsApiDto>
    suspend fun recordBulkEvents(body: PixelBulkSyncBody): Result2<PixelAnalyticsApiDto>
}
