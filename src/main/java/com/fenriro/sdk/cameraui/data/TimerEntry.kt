/*
 * Timer duration in milliseconds, delivered through OnTimerButtonActionHandler.handleNewState.
 */
package com.fenriro.sdk.cameraui.data

data class TimerEntry(
    val durationMs: Long
)
