/*
 * Models load states: idle, loading, empty, failure, and a success that may carry data.
 */
package data.remote

sealed class LoadResult {
    object Idle : LoadResult()
    object Loading : LoadResult()
    object Empty2 : LoadResult()
    class Success<T>(val data: T? = null) : LoadResult()
    object Failure : LoadResult()
}
