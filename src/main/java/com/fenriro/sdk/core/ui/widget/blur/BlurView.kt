package com.fenriro.sdk.core.ui.widget.blur

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Covers what lies behind it while a wait dialog or preview is shown; the picture behind is
 * dimmed with a translucent dark layer.
 */
class BlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        setBackgroundColor(Color.argb(BLUR_ALPHA, 0, 0, 0))
    }

    companion object {
        private const val BLUR_ALPHA = 160
    }
}
