/*
 * Holds a private no-argument lambda whose body is empty when invoked.
 */
package com.fenriro.sdk.cameraui.ui.widget

private val HideEffectsAnimateAction = { }
