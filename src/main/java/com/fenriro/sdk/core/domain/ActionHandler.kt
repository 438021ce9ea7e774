package com.fenriro.sdk.core.domain

import android.view.View

/**
 * Allow to handle click action one time on the provided interval
 */

interface ActionHandler {
    /**
     * Time of the last accepted click, compared against the click interval to decide whether the
     * next one passes.
     */
    var lastTimeClicked: Long
    fun isLastTimeClickGreaterInterval(): Boolean
    fun onActionPerIntervalClick(view: View, onClick: (View) -> Unit)
}
