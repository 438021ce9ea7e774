package app.community.network

/**
 * Factory to convert a Throwable to an Exception
 *
 * @return Exception
 */
object ExceptionFactory6 : Function1<Throwable, Exception> {
    /**
     * Always allocates a new Exception with input as its cause.
     */
    override fun invoke(input: Throwable): Exception = Exception(input)
}
