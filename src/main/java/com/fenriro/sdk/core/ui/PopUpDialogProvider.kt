/*
 * Shows a view as a popup anchored to another view and returns the PopupWindow.
 */
package com.fenriro.sdk.core.ui

import android.view.View
import android.widget.PopupWindow

interface PopUpDialogProvider {
    fun show(view: View, anchorView: View, firstAction: () -> Unit = {}, secondAction: () -> Unit = {}): PopupWindow
}
