package app.core.result

/**
 * Outcome of a backend call: Success carries the response data, Failure the error that ended the
 * call (an ErrorState for HTTP and connection failures). Some callers read the data as value.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>() {
        val value: T get() = data
    }

    data class Failure(val error: Throwable) : ApiResult<Nothing>()

    companion object {
        fun <T> success(data: T): ApiResult<T> = Success(data)
        fun failure(error: Throwable): ApiResult<Nothing> = Failure(error)

        /** The companion itself, for callers that build results as `ApiResult.factory.failure(...)`. */
        val factory: Companion get() = this
    }
}
