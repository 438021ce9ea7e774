package com.fenriro.sdk.core.ui.ext

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.Window

fun Window.setWidthPercent(percentage: Int) {
    // Based on full screen width: 80 on a 1080 px screen gives 864 px, and the height wraps its
    // content.
    val percent = percentage.toFloat() / 100
    val dm: DisplayMetrics = Resources.getSystem().displayMetrics
    val percentWidth = dm.widthPixels * percent
    setLayout(percentWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
}

fun Window.setupAlertDialogWindow() {
    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // Must run before content is set, or the window throws.
    requestFeature(Window.FEATURE_NO_TITLE)
}
