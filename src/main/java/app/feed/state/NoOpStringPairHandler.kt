/*
 * Internal do-nothing callback taking two strings, usable as a default.
 */
package app.feed.state

internal val NoOpStringPairHandler: (String, String) -> Unit = { _, _ -> }
