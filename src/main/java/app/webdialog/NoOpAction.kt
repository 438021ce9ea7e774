package app.webdialog

/**
 * Shared empty lambda; calling it has no effect and returns Unit.
 */
internal val NoOpAction: () -> Unit = {}
