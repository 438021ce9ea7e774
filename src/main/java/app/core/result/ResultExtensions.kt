package app.core.result

/** The value of a Success, or what onFailure makes of the error. */
inline fun <T> Result2<T>.getOrElse(onFailure: (Throwable) -> T): T = when (this) {
    is Result2.Success -> value
    is Result2.Failure -> onFailure(error)
}

/** The value of a Success, or null. */
fun <T> Result<T>.dataOrNull(): T? = (this as? Result.Success)?.value
