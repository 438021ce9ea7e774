/*
 * Timer button callbacks: open the timer editor and receive a new timer state.
 */
package com.fenriro.sdk.cameraui.data

import androidx.fragment.app.Fragment

interface OnTimerButtonActionHandler {
    fun handleOpenTimerEditor(fragment: Fragment, tag: String)
    fun handleNewState(state: TimerEntry)
}
