package app.countries.enternumber


/**
 * A single shared instance, used wherever a Function0 is required but no action should follow.
 */
object EmptyAction : Function0<Unit> {
    override fun invoke() {
        // Intentionally does nothing.
    }
}
