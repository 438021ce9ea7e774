/*
 * Turns a Retrofit call into a Result2. A successful response yields its body, error status codes
 * map to ErrorState kinds, and thrown exceptions become failures. Coroutine cancellation is
 * rethrown so it still cancels the caller.
 */
package app.network

import app.core.result.Result2
import com.zalroria.coto.domain.errors.APIError
import com.zalroria.coto.domain.errors.ErrorState
import com.google.gson.Gson
import okhttp3.Headers
import retrofit2.Response
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

suspend fun <T> safeApiCall(
    apiCall: suspend () -> Response<T>,
    mapper: (Throwable) -> Throwable,
    headersHandler: (suspend (Headers) -> Unit)? = null,
): Result2<T> {
    try {
        val res = apiCall()

        if (res.isSuccessful) {
            // Headers go to headersHandler only on success, before the body is returned.
            headersHandler?.invoke(res.headers())
            return Result2.Success(res.body()!!)
        } else {
            return if (res.code() in ErrorCodeRanges.CLIENT_ERROR_RANGE) {
                val gson = Gson()
                // Only 4xx responses parse the error body as APIError JSON. For example, 404 lands
                // here, 503 gives ServerDownError, and 302 gives Undefined.
                val apiError = gson.fromJson(res.errorBody()?.charStream(), APIError::class.java)
                Result2.failure(ErrorState.GenericApiError(apiError))
            } else if (res.code() in ErrorCodeRanges.SERVER_ERROR_RANGE) {
                Result2.failure(ErrorState.ServerDownError)
            } else {
                Result2.failure(ErrorState.Undefined)
            }
        }
    } catch (x: IOException) {
        return Result2.failure(ErrorState.NoInternetException)
    } catch (x: Exception) {
        if (x is CancellationException) throw x
        return Result2.failure(ErrorState.CallError(mapper(x)))
    }
}
