/*
 * Empty lambda passed where a callback must exist but do nothing.
 */
package app.community.ui2

val NoOpAction = {}
