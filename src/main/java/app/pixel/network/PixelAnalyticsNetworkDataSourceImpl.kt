/*
 * Network data source that forwards each call to PixelAnalyticsApi by building a continuation
 * object around itself and the argument, then invoking it inside safeApiCall with the Exception
 * constructor reference.
 */
package app.pixel.network

import app.network.safeApiCall
import com.zalroria.coto.apis.pixel.data.network.models.PixelBulkSyncBody
import javax.inject.Inject

class PixelAnalyticsNetworkDataSourceImpl @Inject constructor(
    val pixelApi: PixelAnalyticsApi
) : PixelAnalyticsNetworkDataSource {

    override suspend fun recordEvent(properties: Map<String, Any>) =
        safeApiCall({ RecordEventContinuation(this, properties)() }, ::Exception)

    override suspend fun recordBulkEvents(body: PixelBulkSyncBody) =
        safeApiCall({ RecordBulkEventsContinuation(this, body)() }, ::Exception)
}
