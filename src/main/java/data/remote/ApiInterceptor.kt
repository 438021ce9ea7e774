/*
 * Gives OkHttp's Interceptor its own type here, adding no members.
 */
package data.remote

import okhttp3.Interceptor

interface ApiInterceptor : Interceptor
