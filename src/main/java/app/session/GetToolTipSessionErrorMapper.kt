/*
 * Wraps any throwable in a new Exception and is visible only within this file.
 */
package app.session

private val GetToolTipSessionErrorMapper: (Throwable) -> Exception = { Exception(it) }
