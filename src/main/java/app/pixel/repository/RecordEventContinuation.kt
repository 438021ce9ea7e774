/*
 * Sends one event's property map through the repository's data source and maps the result like the
 * bulk path: a null event becomes an empty string, and errors pass through.
 */
package app.pixel.repository

import app.core.result.Result2
import com.zalroria.coto.apis.pixel.domain.models.PixelAnalyticsResponse

suspend fun PixelAnalyticsNetworkRepositoryImpl.recordEvent(properties: Map<String, Any>): Result2<PixelAnalyticsResponse> {
    return when (
        val result =
            dataSource.recordEvent(properties)
    ) {
        is Result2.Success -> Result2.Success(
            PixelAnalyticsResponse(
                event = result.value.event ?: ""
            )
        )

        is Result2.Failure -> Result2.failure(result.error)
    }
}
