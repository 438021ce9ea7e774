/*
 * A frame that starts hidden; expand shows it and fades it in, while collapse hides it at once.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A panel that slides open and closed. */
open class ExpandableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        visibility = GONE
    }

    fun expand() {
        visibility = VISIBLE
        animate().alpha(1f).start()
    }

    fun collapse() {
        visibility = GONE
        // Reset to transparent so that the next expand fades in from zero.
        alpha = 0f
    }
}
