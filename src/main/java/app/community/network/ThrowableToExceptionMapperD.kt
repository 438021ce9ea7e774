package app.community.network

/**
 * The input is wrapped as cause, and the new message equals the cause's toString().
 */
internal object ThrowableToExceptionMapperD: (Throwable) -> Exception {
    override fun invoke(throwable: Throwable): Exception {
        return Exception(throwable)
    }
}
