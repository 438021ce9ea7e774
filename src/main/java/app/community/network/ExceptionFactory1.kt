package app.community.network

/**
 * Factory to convert a Throwable to an Exception
 *
 * @return Exception
 */
object ExceptionFactory1 : Function1<Throwable, Exception> {
    /**
     * Wraps input as the cause; per Java's Exception(Throwable), the message becomes
     * input.toString().
     */
    override fun invoke(input: Throwable): Exception = Exception(input)
}
