/*
 * Combines two callbacks into one that runs first, then second.
 */
package app.webdialog

internal class SequentialAction(
    private val first: () -> Unit,
    private val second: () -> Unit
) : () -> Unit {
    override fun invoke() {
        first()
        second()
    }
}
