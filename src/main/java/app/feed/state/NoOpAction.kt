/*
 * Do-nothing no-argument callback, ContentModerationCardState's default onScreenEventShown.
 */
package app.feed.state

internal val NoOpAction: () -> Unit = {}
