/*
 * Shows a popup just below an anchor view with an edit entry and a delete entry. The popup is half
 * the screen's width. Each entry closes the popup and then runs its own callback. The popup is
 * returned so the caller can keep it or dismiss it.
 */
package com.fenriro.sdk.veui.ui.drafts

import android.content.res.Resources
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.fenriro.sdk.core.ui.PopUpDialogProvider
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.veui.R

class DraftOptionsDialogProvider : PopUpDialogProvider {

    companion object {
        /**
         * This is a percentage of the device display width, divided by 100 when the width is
         * computed.
         */
        private const val DEFAULT_SCREEN_WIDTH_PERCENT = 50f
    }

    override fun show(
        parent: View,
        anchor: View,
        doOnFirstAction: () -> Unit,
        doOnSecondAction: () -> Unit
    ): PopupWindow {
        val popup = PopupWindow(anchor.context)
        // The transparent background leaves only the inflated layout visible.
        popup.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        val containerView = LayoutInflater.from(anchor.context)
            .inflate(R.layout.layout_drafts_popup, null) as ConstraintLayout

        popup.contentView = containerView
        popup.isOutsideTouchable = true

        popup.contentView.findViewById<TextView>(R.id.draftOptionsEditButton)
            .setOneFirePerIntervalClickListener {
                // The popup is dismissed first, and then the action callback runs.
                popup.dismiss()
                doOnFirstAction()
            }

        popup.contentView.findViewById<TextView>(R.id.draftOptionsDeleteButton)
            .setOneFirePerIntervalClickListener {
                popup.dismiss()
                doOnSecondAction()
            }

        val displayMetrics = Resources.getSystem().displayMetrics
        // The width comes from the whole physical display, not the window, so on a 1080 px wide
        // screen it is 1080 × 0.5 = 540 px.
        val contentWidth = displayMetrics.widthPixels.times(DEFAULT_SCREEN_WIDTH_PERCENT / 100)
        popup.width = contentWidth.toInt()

        // The position is given in screen coordinates, with the left edge aligned to the anchor
        // and the top at the anchor's bottom edge. For example, an anchor at (900, 400) that is 48
        // px high puts the popup at (900, 448).
        val coordinates = IntArray(2).also { anchor.getLocationOnScreen(it) }
        val location = Point(coordinates[0], coordinates[1] + anchor.height)

        popup.showAtLocation(parent, Gravity.NO_GRAVITY, location.x, location.y)

        return popup
    }
}
