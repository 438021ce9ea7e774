/*
 * Singleton `(Throwable) -> Unit` that discards every error; UserSearchPagingDataSource uses it
 * for failures.
 */
package app.user.paging

object IgnoreErrorHandler : (Throwable) -> Unit { override fun invoke(error: Throwable) { /* no-op */ } }
