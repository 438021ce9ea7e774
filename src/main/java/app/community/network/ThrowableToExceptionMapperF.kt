package app.community.network

/**
 * Wraps any throwable, Error included, as the cause of a new Exception.
 */
internal object ThrowableToExceptionMapperF: (Throwable) -> Exception {
    override fun invoke(throwable: Throwable): Exception {
        return Exception(throwable)
    }
}
