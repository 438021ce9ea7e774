package app.webdialog

/**
 * Shared empty lambda; calling it has no effect and returns Unit.
 * One shared instance serves as the default, so the parameter value never changes.
 * Default for onDismiss, so callers may omit the callback.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
