/*
 * OkHttp interceptor that forwards each request unchanged and returns the chain's response.
 */
package app.net.interceptor

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

class PassThroughInterceptor(context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }

}
