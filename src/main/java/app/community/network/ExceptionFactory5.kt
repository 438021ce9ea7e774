package app.community.network

/**
 * Factory to convert a Throwable to an Exception
 *
 * @return Exception
 */
object ExceptionFactory5 : Function1<Throwable, Exception> {
    /**
     * Wraps input as the cause; the message becomes input.toString(), never null.
     */
    override fun invoke(input: Throwable): Exception = Exception(input)
}
