package app.webdialog

/**
 * A *() -> Unit* that is a no-operation (no-op) function.
 */
internal val NoOpListener: () -> Unit = {}
