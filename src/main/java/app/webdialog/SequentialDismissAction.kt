package app.webdialog

/**
 * A **lambda implementation** of *() -> Unit* that executes two callbacks sequentially.
 *
 * When invoked, it runs *first()* and then *second()* in order.
 */
internal class SequentialDismissAction(
    private val first: () -> Unit,
    private val second: () -> Unit
) : () -> Unit {
    /**
     * If first throws, second never runs and the exception propagates.
     */
    override fun invoke() {
        first()
        second()
    }
}
