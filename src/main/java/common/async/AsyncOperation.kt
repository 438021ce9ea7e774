package common.async

interface AsyncOperation<T> {
    /**
     * Runs the operation and returns its result.
     */
    suspend fun execute(): T
}
