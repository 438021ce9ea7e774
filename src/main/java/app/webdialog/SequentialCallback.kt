package app.webdialog

/**
 * Encapsulates two callbacks and invokes them in order.
 *
 * The two callbacks—*first* and *second*—are wrapped so that calling
 * this object executes *first* immediately followed by *second*.
 */
internal class SequentialCallback(private val first: () -> Unit, private val second: () -> Unit) : () -> Unit {
    /**
     * second runs only if first returns normally; an exception from first skips it.
     */
    override fun invoke() {
        first()
        second()
    }
}
