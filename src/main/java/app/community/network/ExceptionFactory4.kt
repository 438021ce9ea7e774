package app.community.network

/**
 * Factory to convert a Throwable to an Exception
 *
 * @return Exception
 */
object ExceptionFactory4:Function1<Throwable,Exception> {
    /**
     * Returns a fresh Exception whose cause is input, so the original is kept.
     */
    override fun invoke(input: Throwable):Exception {
        return Exception(input)
    }
}
