/*
 * Sends a bulk sync body through the repository's data source; success becomes a
 * PixelAnalyticsResponse with the returned event, or an empty string if null, and failure keeps
 * its error.
 */
package app.pixel.repository

import app.core.result.Result2
import com.zalroria.coto.apis.pixel.data.network.models.PixelBulkSyncBody
import com.zalroria.coto.apis.pixel.domain.models.PixelAnalyticsResponse

suspend fun PixelAnalyticsNetworkRepositoryImpl.recordBulkEvents(body: PixelBulkSyncBody): Result2<PixelAnalyticsResponse> {
    return when (
        val result =
            dataSource.recordBulkEvents(body)
    ) {
        is Result2.Success -> Result2.Success(
            PixelAnalyticsResponse(
                event = result.value.event ?: ""
            )
        )

        is Result2.Failure -> Result2.failure(result.error)
    }
}
