package app.community.network

/**
 * Factory to convert a Throwable to an Exception
 *
 * @return Exception
 */
object ExceptionFactory8 : Function1<Throwable, Exception> {
    /**
     * Returns a new Exception with input as its cause and input.toString() as message.
     */
    override fun invoke(input: Throwable): Exception = Exception(input)
}
