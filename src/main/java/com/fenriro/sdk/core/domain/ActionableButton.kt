/*
 * Pairs a button's generic action with whether that button is enabled.
 */
package com.fenriro.sdk.core.domain

data class ActionableButton<T>(val action: T, val isEnabled: Boolean)
