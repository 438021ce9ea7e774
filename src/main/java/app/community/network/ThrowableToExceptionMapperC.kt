package app.community.network

/**
 * The result is a fresh Exception with the original as cause, even when the input is already an
 * Exception.
 */
internal object ThrowableToExceptionMapperC: (Throwable) -> Exception {
    override fun invoke(throwable: Throwable): Exception {
        return Exception(throwable)
    }
}
