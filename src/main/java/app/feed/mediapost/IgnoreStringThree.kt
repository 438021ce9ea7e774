/*
 * A string callback that accepts any string and performs no action.
 */
package app.feed.mediapost

object IgnoreStringThree : (String) -> Unit {
    override fun invoke(it: String) {
        // ignore
    }
}
