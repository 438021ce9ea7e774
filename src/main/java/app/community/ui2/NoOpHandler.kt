/*
 * Shared do-nothing lambda of type () -> Unit for optional handlers.
 */
package app.community.ui2

val NoOpHandler = {}
