/*
 * Maps any Throwable to 0 and ignores it, as an Int fallback on error.
 */
package feed.viewmodel.continuations

internal object ZeroOnErrorFunction : Function1<Throwable, Int> {
    override fun invoke(it: Throwable): Int {
        return 0
    }
}
