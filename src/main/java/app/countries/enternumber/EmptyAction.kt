package app.countries.enternumber

import r10.Function0

/**
 * A single shared instance, used wherever a Function0 is required but no action should follow.
 */
object EmptyAction : Function0<Unit> {
    override fun invoke() {
        // Intentionally does nothing.
    }
}
