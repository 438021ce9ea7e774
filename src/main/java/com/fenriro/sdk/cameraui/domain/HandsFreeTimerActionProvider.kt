/*
 * Timer action that ignores the current state and the button, and asks the handler to open the
 * hands-free dialog as the timer editor.
 */
package com.fenriro.sdk.cameraui.domain

import android.os.Bundle
import com.fenriro.sdk.cameraui.data.CameraTimerActionProvider
import com.fenriro.sdk.cameraui.data.OnTimerButtonActionHandler
import com.fenriro.sdk.cameraui.data.TimerEntry
import com.fenriro.sdk.cameraui.ui.HandsFreeDialog
import com.fenriro.sdk.core.ui.widget.TitledImageView

class HandsFreeTimerActionProvider : CameraTimerActionProvider {
    /**
     * Arguments start as an empty Bundle.
     */
    override val arguments: Bundle = Bundle()

    override fun handleAction(
        handler: OnTimerButtonActionHandler,
        currentState: TimerEntry?,
        timerButton: TitledImageView
    ) {
        // A new dialog instance is made on every press and tagged "HandsFreeDialog" for the
        // handler.
        handler.handleOpenTimerEditor(HandsFreeDialog.newInstance(), "HandsFreeDialog")
    }
}
