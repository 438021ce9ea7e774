/*
 * A PopupWindow is built around the inflated layout, and each button dismisses it before running
 * its action. It is sized to half the screen width and shown right under the anchor. The popup is
 * returned so the caller can dismiss it later.
 */
package com.fenriro.sdk.veui.ui.editor

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import com.fenriro.sdk.core.ui.PopUpDialogProvider
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.veui.databinding.LayoutEditorBackPopupBinding

/**
 * The popup under the editor's back button when a draft with changes is left: update the draft
 * (first action) or discard the changes (second action).
 */
class EditorBackDialogProvider : PopUpDialogProvider {

    companion object {
        private const val DEFAULT_SCREEN_WIDTH_PERCENT = 50f
    }

    override fun show(
        view: View,
        anchorView: View,
        firstAction: () -> Unit,
        secondAction: () -> Unit
    ): PopupWindow {
        val popup = PopupWindow(anchorView.context)
        // Before Android 6.0, PopupWindow reacts to outside touches only when it has a background;
        // a transparent one leaves the layout's look as it is.
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val binding = LayoutEditorBackPopupBinding.inflate(LayoutInflater.from(anchorView.context))
        popup.contentView = binding.root
        popup.isOutsideTouchable = true

        binding.editorUpdateDraftButton.setOneFirePerIntervalClickListener {
            popup.dismiss()
            firstAction()
        }
        binding.editorDiscardChangesButton.setOneFirePerIntervalClickListener {
            popup.dismiss()
            secondAction()
        }

        // The system display width is the whole screen, not the window: on a screen 1080 px wide
        // the popup is 540 px.
        popup.width = (Resources.getSystem().displayMetrics.widthPixels * DEFAULT_SCREEN_WIDTH_PERCENT / 100).toInt()

        val coordinates = IntArray(2).also { anchorView.getLocationOnScreen(it) }
        // With NO_GRAVITY the coordinates are the popup's top-left on screen, so it starts at the
        // anchor's left edge, just under its bottom edge. The view only gives the window to show
        // it in.
        popup.showAtLocation(view, Gravity.NO_GRAVITY, coordinates[0], coordinates[1] + anchorView.height)

        return popup
    }
}
