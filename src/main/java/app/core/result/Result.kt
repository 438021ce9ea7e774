package app.core.result

/**
 * Outcome of a use case or repository call: Success carries the value, Failure the error that
 * ended the call. Some callers read the value as data.
 */
sealed class Result<out T> {
    data class Success<out T>(val value: T) : Result<T>() {
        val data: T get() = value
    }

    data class Failure(val error: Throwable) : Result<Nothing>()

    /** The value through onSuccess, or the error through onFailure. */
    inline fun <R> fold(onSuccess: (T) -> R, onFailure: (Throwable) -> R): R = when (this) {
        is Success -> onSuccess(value)
        is Failure -> onFailure(error)
    }

    companion object {
        fun <T> success(value: T): Result<T> = Success(value)
        fun failure(error: Throwable): Result<Nothing> = Failure(error)
    }
}
