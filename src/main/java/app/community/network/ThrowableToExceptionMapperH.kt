package app.community.network

/**
 * This never returns the input itself; it always returns a new wrapping Exception.
 */
internal object ThrowableToExceptionMapperH: (Throwable) -> Exception {
    override fun invoke(throwable: Throwable): Exception {
        return Exception(throwable)
    }
}
