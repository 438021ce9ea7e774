/*
 * Turns a one-argument callback into a no-argument action that always passes the stored item.
 */
package app.communities2

class StringCallbackAction(
    val item: String,
    val callback: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        callback(item)
    }
}
