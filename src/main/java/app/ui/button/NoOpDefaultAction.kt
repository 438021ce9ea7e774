/*
 * Holds the empty default action for a row's onClick parameter.
 */
package app.ui.button

internal val NoOpDefaultAction = { }
