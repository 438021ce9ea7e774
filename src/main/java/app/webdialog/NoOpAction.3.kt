package app.webdialog

/**
 * Default for onDismiss, so callers may omit the callback.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
