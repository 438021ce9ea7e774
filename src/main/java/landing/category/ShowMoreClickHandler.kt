/*
 * Wraps a no-argument callback in a class that only delegates to it.
 */
package landing.category

class ShowMoreClickHandler(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
