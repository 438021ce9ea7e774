/*
 * Captures the data source and a bulk body so that, when invoked, it suspends on the data source's
 * pixelApi.recordBulkEvents call and returns that Response.
 */
package app.pixel.network

import com.zalroria.coto.apis.pixel.data.network.models.PixelAnalyticsApiDto
import com.zalroria.coto.apis.pixel.data.network.models.PixelBulkSyncBody
import retrofit2.Response

class RecordBulkEventsContinuation(
    private val dataSource: PixelAnalyticsNetworkDataSourceImpl,
    private val body: PixelBulkSyncBody
) {
    suspend operator fun invoke(): Response<PixelAnalyticsApiDto> {
        return dataSource.pixelApi.recordBulkEvents(body)
    }
}
