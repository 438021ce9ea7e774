package app.webdialog

// No-op lambda for default confirm action.
object NoOpDismiss : () -> Unit {
    /**
     * As an object, this default is the same instance on every call.
     */
    override fun invoke() {}
}
