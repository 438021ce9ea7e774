/*
 * Wraps a callback in a function object that runs it when invoked.
 */
package app.countries.enternumber

class ClickForwarder(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
