package app.community.network

/**
 * Factory to convert a Throwable to an Exception
 *
 * @return Exception
 */
object ExceptionFactory9 : Function1<Throwable, Exception> {
    /**
     * Always builds a new Exception around input, keeping it as the cause.
     */
    override fun invoke(input: Throwable): Exception = Exception(input)
}
