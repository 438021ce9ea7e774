package app.webdialog

// No-op lambda for default cancel action.
object NoOpConfirm : () -> Unit {
    /**
     * A single shared object keeps the default lambda identical across recompositions.
     */
    override fun invoke() {}
}
