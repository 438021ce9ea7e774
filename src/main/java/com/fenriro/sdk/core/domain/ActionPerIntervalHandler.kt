/*
 * Throttles clicks. onActionPerIntervalClick runs the callback only when more time has passed
 * since lastTimeClicked than the interval from ClickIntervalProvider, using the elapsed-realtime
 * clock. It then stores the new click time.
 */
package com.fenriro.sdk.core.domain

import android.os.SystemClock
import android.view.View
import com.fenriro.sdk.core.ui.ClickInterval
import com.fenriro.sdk.core.ui.ClickIntervalProvider

/**
 * Allow to handle click action one time on the provided interval
 */
internal class ActionPerIntervalHandler: ActionHandler {
    private val actionClickInterval: ClickInterval = ClickIntervalProvider.obtainInterval()
    override var lastTimeClicked: Long = 0L

    override fun isLastTimeClickGreaterInterval(): Boolean {
        val lastActionClickInterval = SystemClock.elapsedRealtime() - lastTimeClicked
        // The comparison is strict: with a 500 ms interval, a click exactly 500 ms after the last
        // accepted one is ignored.
        return lastActionClickInterval > actionClickInterval.milliseconds
    }

    override fun onActionPerIntervalClick(view: View, onClick: (View) -> Unit) {
        if (isLastTimeClickGreaterInterval()) {
            lastTimeClicked = SystemClock.elapsedRealtime()
            onClick.invoke(view)
        }
    }
}
