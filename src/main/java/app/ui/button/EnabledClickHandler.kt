/*
 * A function object that calls onClick only when enabled is true.
 */
package app.ui.button

class EnabledClickHandler(private val enabled: Boolean, private val onClick: () -> Unit) :
    () -> Unit {
    override operator fun invoke() {
        if (enabled) {
            onClick()
        }
    }
}
