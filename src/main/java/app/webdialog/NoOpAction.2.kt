package app.webdialog

// No-op lambda for default action.
object NoOpAction : () -> Unit {
    /**
     * One shared instance serves as the default, so the parameter value never changes.
     */
    override fun invoke() {}
}
