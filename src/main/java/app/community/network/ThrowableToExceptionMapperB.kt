package app.community.network

/**
 * This always wraps the throwable in a new Exception whose message is throwable.toString().
 */
internal object ThrowableToExceptionMapperB: (Throwable) -> Exception {
    override fun invoke(throwable: Throwable): Exception {
        return Exception(throwable)
    }
}
