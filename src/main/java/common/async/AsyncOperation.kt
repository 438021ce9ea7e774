package common.async

interface AsyncOperation {
    /**
     * The result is untyped and nullable, so callers cast to the type they expect.
     */
    fun execute(params: AsyncParams): Any?
}
