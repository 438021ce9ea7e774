package app.community.network

/**
 * Factory to convert a Throwable to an Exception
 *
 * @return Exception
 */
object ExceptionFactory3 : Function1<Throwable, Exception> {
    /**
     * The result's cause is input, and its message is input.toString().
     */
    override fun invoke(input: Throwable): Exception = Exception(input)
}
