/*
 * Adapts Datadog's OkHttp interceptor to ApiInterceptor through pure delegation.
 */
package app.datadog

import com.datadog.android.DatadogInterceptor
import data.remote.ApiInterceptor
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Wraps Datadog's [DatadogInterceptor] behind the [ApiInterceptor] seam.
 */
class DatadogInterceptorAdapter(
    private val interceptor: DatadogInterceptor,
) : ApiInterceptor {
    /**
     * The response, or any exception, comes straight from the wrapped interceptor.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        interceptor.intercept(chain)
}
