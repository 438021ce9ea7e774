package results

import app.core.result.Result
import app.core.result.Result2

/**
 * Reads the value of a Result2 by the forms its callers use: the value, null, or a fallback on failure.
 */
object ResultUnwrap {
    fun unwrap(result: Result2<*>): Any? = (result as Result2.Success<*>).value

    fun unwrapOrNull(result: Result2<*>): Any? = (result as? Result2.Success<*>)?.value

    fun <T> getOrNull(result: Result2<T>): T? = (result as? Result2.Success<T>)?.value

    inline fun <T> getOrElse(result: Result2<T>, fallback: (Throwable) -> T): T = result.valueOrElse(fallback)
}

inline fun <T> Result2<T>.valueOrElse(fallback: (Throwable) -> T): T = when (this) {
    is Result2.Success -> value
    is Result2.Failure -> fallback(error)
}

fun <T> Result2<T>.valueOrNull(): T? = (this as? Result2.Success<T>)?.value

fun <T> Result<T>.valueOrNull(): T? = (this as? Result.Success<T>)?.value

inline fun <T, R> Result2<T>.map(transform: (T) -> R): Result2<R> = when (this) {
    is Result2.Success -> Result2.Success(transform(value))
    is Result2.Failure -> Result2.Failure(error)
}
