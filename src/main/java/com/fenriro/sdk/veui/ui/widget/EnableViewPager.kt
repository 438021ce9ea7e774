/*
 * Blocks all touch input to the pager and its pages by gating touch dispatch on isEnabled.
 */
package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager which can be switched between touchable and un-touchable.
 */
internal class EnableViewPager : ViewPager {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // While disabled, each event is reported as handled without being dispatched, so neither
        // swiping nor the pages see it.
        return if (!isEnabled) {
            true
        } else {
            super.dispatchTouchEvent(ev)
        }
    }
}
