/*
 * Bundles the data source with one event's property map; invoking it performs the suspending
 * recordEvent call on that source's pixelApi.
 */
package app.pixel.network

import com.zalroria.coto.apis.pixel.data.network.models.PixelAnalyticsApiDto
import retrofit2.Response

class RecordEventContinuation(
    private val dataSource: PixelAnalyticsNetworkDataSourceImpl,
    private val properties: Map<String, @JvmSuppressWildcards Any>
) {
    suspend operator fun invoke(): Response<PixelAnalyticsApiDto> {
        return dataSource.pixelApi.recordEvent(properties)
    }
}
