package app.webdialog

/**
 * A **no-op callback**.
 *
 * The lambda takes no arguments and performs no action.
 */
internal val NoOpCallbackAlt: () -> Unit = {}
