package app.core.result

/** Outcome of an operation: either a value or the error that ended it. */
sealed class Result2<out T> {
    data class Success<out T>(val value: T) : Result2<T>()
    data class Failure<out T>(val error: Throwable) : Result2<T>() {
        val throwable: Throwable get() = error
    }

    /** The value through onSuccess, or the error through onFailure. */
    inline fun <R> fold(onSuccess: (T) -> R, onFailure: (Throwable) -> R): R = when (this) {
        is Success -> onSuccess(value)
        is Failure -> onFailure(error)
    }

    companion object {
        /**
         * Returns the Failure type itself, so callers can read error without casting.
         */
        fun <T> failure(exception: Throwable): Failure<T> = Failure(exception)

        fun <T> success(value: T): Result2<T> = Success(value)

        /** The companion itself, for callers that build results as `Result2.factory.failure(...)`. */
        val factory: Companion get() = this
    }
}
