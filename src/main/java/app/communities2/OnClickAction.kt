/*
 * No-argument callable that passes its stored itemId to onClick.
 */
package app.communities2

internal class OnClickAction(val itemId: String, val onClick: (String) -> Unit) : () -> Unit {
    override fun invoke() { onClick(itemId) }
}
