package app.core.result

/** The value of a Success, or what onFailure makes of the error. */
inline fun <T> Result2<T>.getOrElse(onFailure: (Throwable) -> T): T = when (this) {
    is Result2.Success -> value
    is Result2.Failure -> onFailure(error)
}

/** The value of a Success, or null. */
fun <T> Result<T>.dataOrNull(): T? = (this as? Result.Success)?.value

/** Runs action with the value when this is a Success; returns this result. */
inline fun <T> Result2<T>.onSuccess(action: (T) -> Unit): Result2<T> {
    if (this is Result2.Success) action(value)
    return this
}

/** Runs action with the error when this is a Failure; returns this result. */
inline fun <T> Result2<T>.onFailure(action: (Throwable) -> Unit): Result2<T> {
    if (this is Result2.Failure) action(error)
    return this
}
