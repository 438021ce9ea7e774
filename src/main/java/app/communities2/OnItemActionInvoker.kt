/*
 * Passes the stored index and item to action, or does nothing when action is null.
 */
package app.communities2

class OnItemActionInvoker(
    val index: Int,
    val action: ((Int, String) -> Unit)?,
    val item: String
) : () -> Unit {
    override fun invoke() {
        action?.invoke(index, item)
    }
}
