package app.community.network

/**
 * Factory to convert a Throwable to an Exception
 *
 * @return Exception
 */
object ExceptionFactory11 : Function1<Throwable, Exception> {
    /**
     * Returns a new Exception whose cause is input, so the stack is kept.
     */
    override fun invoke(input: Throwable): Exception = Exception(input)
}
