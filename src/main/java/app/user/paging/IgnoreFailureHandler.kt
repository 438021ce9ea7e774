/*
 * Singleton `(Throwable) -> Unit` that discards failures; UserConnectionsPagingSource's
 * two-argument constructor uses it.
 */
package app.user.paging

object IgnoreFailureHandler : (Throwable) -> Unit { override fun invoke(error: Throwable) { /* no-op */ } }
