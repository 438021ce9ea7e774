package app.community.network

/**
 * Factory to convert a Throwable to an Exception
 *
 * @return Exception
 */
object ExceptionFactory10 : Function1<Throwable, Exception> {
    /**
     * Wraps input as the cause; the message becomes input.toString().
     */
    override fun invoke(input: Throwable): Exception = Exception(input)
}
