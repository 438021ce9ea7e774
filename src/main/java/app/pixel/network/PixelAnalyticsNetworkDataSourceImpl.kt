package app.pixel.network

import javax.inject.Inject

/**
 * pixelApi is public so the continuation classes can call it directly.
 */
class PixelAnalyticsNetworkDataSourceImpl @Inject constructor(
    val pixelApi: PixelAnalyticsApi
) : PixelAnalyticsNetworkDataSource {

}
