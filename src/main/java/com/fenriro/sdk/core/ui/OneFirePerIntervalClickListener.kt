/*
 * Wraps a click handler so it fires at most once per interval milliseconds of elapsed realtime,
 * timed from the last accepted click.
 */
package com.fenriro.sdk.core.ui

import android.os.SystemClock
import android.view.View

class OneFirePerIntervalClickListener(
    private var interval: Int,
    private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {
    private var lastTimeClicked: Long = 0
    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastTimeClicked < interval) {
            return
        }
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
