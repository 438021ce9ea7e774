package app.community.network

/**
 * A new Exception is always produced, keeping the original throwable reachable through its cause.
 */
internal object ThrowableToExceptionMapperE: (Throwable) -> Exception {
    override fun invoke(throwable: Throwable): Exception {
        return Exception(throwable)
    }
}
