/*
 * Window and activity helpers for sizing dialog windows and drawing content edge to edge.
 */
package com.fenriro.sdk.core.ui.ext

import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.WindowCompat

fun Window.setWidthPercent(percentage: Int) {
    val percent = percentage.toFloat() / 100
    val dm: DisplayMetrics = Resources.getSystem().displayMetrics
    // Width comes from the whole display, not the parent: 1080 px at 90 percent gives 972 px, with
    // the height wrapping content.
    val percentWidth = dm.widthPixels * percent
    setLayout(percentWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
}

fun Window.setupAlertDialogWindow() {
    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // requestFeature must run before the window's content is set, or the platform throws.
    requestFeature(Window.FEATURE_NO_TITLE)
}

/**
 * Lets the content draw behind the status and navigation bars, which become transparent.
 */
fun Activity.makeSystemWindowsTransparent() {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT
}
