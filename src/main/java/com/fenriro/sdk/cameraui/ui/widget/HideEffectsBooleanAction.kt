/*
 * Holds a private lambda that accepts a Boolean through it and does nothing.
 */
package com.fenriro.sdk.cameraui.ui.widget

private val HideEffectsBooleanAction: (Boolean) -> Unit = { }
