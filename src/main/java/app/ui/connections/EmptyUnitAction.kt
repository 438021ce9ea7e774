package app.ui.connections

/**
 * Empty action that does nothing when invoked.
 */
object EmptyUnitAction : () -> Unit {
    /**
     * Shared singleton, so passing it allocates nothing and is always the same instance.
     */
    override fun invoke() {
        // no-op
    }
}
