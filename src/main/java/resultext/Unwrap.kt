package resultext

import app.core.result.Result2

/** The value of a success, or null for a failure. */
fun <T> Result2<T>.unwrap(): T? = (this as? Result2.Success<T>)?.value

/** The value of a success, or null for a failure. */
fun <T> app.core.result.Result<T>.unwrap(): T? = (this as? app.core.result.Result.Success<T>)?.value
