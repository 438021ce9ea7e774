/*
 * Provides a shared do-nothing callback used as the default action handler.
 */
package app.ui.feedback

internal val EmptyActionHandler = { }
