/*
 * Internal do-nothing callback taking three strings, usable as a default.
 */
package app.feed.state

internal val NoOpTripleStringHandler: (String, String, String) -> Unit = { _, _, _ -> }
