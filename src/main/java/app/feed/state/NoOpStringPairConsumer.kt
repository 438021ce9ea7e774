/*
 * Do-nothing two-string callback; unlike the neighbouring no-op defaults, it is public.
 */
package app.feed.state

val NoOpStringPairConsumer: (String, String) -> Unit = { _, _ -> }
