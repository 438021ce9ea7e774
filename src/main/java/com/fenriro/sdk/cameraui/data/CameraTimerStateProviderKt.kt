@file:JvmName("CameraTimerStateProviderKt")

package com.fenriro.sdk.cameraui.data

/**
 * Checks whether entry can start the timer.
 * Disabled timer means 0ms.
 */
fun TimerEntry.isEnabled() = durationMs != 0L
