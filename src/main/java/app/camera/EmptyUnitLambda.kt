package app.camera

/**
 * A no-op lambda that takes no parameters and returns nothing.
 */
object EmptyUnitLambda : () -> Unit {
    /**
     * This is one shared instance, so it gives a default with the same identity on every use.
     */
    override fun invoke(): Unit = Unit
}
