/*
 * Holds the empty label click for the visible Enabled outlined button.
 */
package app.ui.button

internal val NoOpEnabledClick = { }
