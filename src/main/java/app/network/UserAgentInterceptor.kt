/*
 * Adds a User-Agent header, built from app config and device info, to every request that passes
 * through this OkHttp interceptor.
 */
package app.network

import data.remote.DeviceInfoProvider
import data.remote.LocalConfigProvider
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(
    private val appInfoProvider: LocalConfigProvider,
    private val deviceInfoProvider: DeviceInfoProvider
) : Interceptor {

    /**
     * The header is built on the first request and then reused, so later changes to the config or
     * device info are not picked up.
     */
    private val userAgent by lazy {
        val appInfo = appInfoProvider.getLocalConfig()
        with(appInfo) {
            "$applicationName/$versionName ($appId; build:$versionCode;" +
                    " Android SDK ${deviceInfoProvider.getDeviceInfo().deviceAndroidVersion}) ${deviceInfoProvider.getDeviceInfo().devicePlatform}"
        }
    }

    /**
     * header() replaces any User-Agent already set on the request rather than adding a second one.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request()
                .newBuilder()
                .header("User-Agent", userAgent)
                .build()
        )
    }
}
