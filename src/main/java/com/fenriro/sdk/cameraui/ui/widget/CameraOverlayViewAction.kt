/*
 * Holds a private lambda that takes no arguments and does nothing.
 */
package com.fenriro.sdk.cameraui.ui.widget

private val CameraOverlayViewAction = { }
