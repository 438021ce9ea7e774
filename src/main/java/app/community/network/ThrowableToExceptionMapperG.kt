package app.community.network

/**
 * The message comes from throwable.toString(), and the stack stays available through the cause.
 */
internal object ThrowableToExceptionMapperG: (Throwable) -> Exception {
    override fun invoke(throwable: Throwable): Exception {
        return Exception(throwable)
    }
}
