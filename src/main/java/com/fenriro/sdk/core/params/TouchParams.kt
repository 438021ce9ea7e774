/*
 * Carries a touch point's x and y with a Long id.
 */
package com.fenriro.sdk.core.params

data class TouchParams(val x: Float, val y: Float, val id: Long)
