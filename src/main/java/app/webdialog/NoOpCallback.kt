/*
 * Shared empty callback that does nothing when invoked.
 */
package app.webdialog

internal val NoOpCallback: () -> Unit = {}
