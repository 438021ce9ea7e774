package app.community.network

/**
 * Factory to convert a Throwable to an Exception
 *
 * @return Exception
 */
object ExceptionFactory2 : Function1<Throwable, Exception> {
    /**
     * Always builds a new Exception around input, even if input already is one.
     */
    override fun invoke(input: Throwable): Exception = Exception(input)
}
