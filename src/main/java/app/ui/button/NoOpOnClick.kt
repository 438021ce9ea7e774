/*
 * Holds the empty label click for the Enabled filled secondary button.
 */
package app.ui.button

internal val NoOpOnClick = { }
