/*
 * Wraps any no-argument callback in a class instance that simply calls it when invoked.
 */
package communitycategory.ui

class ClickCallbackAdapter(
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
