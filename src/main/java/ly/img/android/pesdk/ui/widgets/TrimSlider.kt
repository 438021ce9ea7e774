package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The trim bar of a video: shows the kept part of the clip. */
open class TrimSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /** Redraws the time view after the source, the trim range or the play time changed. */
    fun resetTimeView() {
        invalidate()
    }
}
