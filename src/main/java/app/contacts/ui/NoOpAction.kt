/*
 * Shared empty callback for any parameter that needs a () -> Unit which does nothing.
 */
package app.contacts.ui

internal val NoOpAction: () -> Unit = {}
