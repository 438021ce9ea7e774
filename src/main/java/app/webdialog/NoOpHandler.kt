package app.webdialog

/**
 * A no-operation *() -> Unit*.
 *
 * This can be used as a default lambda or for when no action is required.
 */
internal val NoOpHandler: () -> Unit = {}
