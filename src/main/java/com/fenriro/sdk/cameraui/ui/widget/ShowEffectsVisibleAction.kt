/*
 * When invoked, makes the given layout visible; it can be stored and run later as a no-argument
 * function.
 */
package com.fenriro.sdk.cameraui.ui.widget

import android.view.View
import android.widget.LinearLayout

internal class ShowEffectsVisibleAction(
    private val layout: LinearLayout
) : () -> Unit {

    override fun invoke() {
        layout.visibility = View.VISIBLE
    }
}
