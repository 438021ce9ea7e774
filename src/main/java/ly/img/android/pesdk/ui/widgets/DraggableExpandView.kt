package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A panel that opens upward over the tool and closes again. */
open class DraggableExpandView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var isOpen: Boolean = false
        private set

    fun open() {
        isOpen = true
        visibility = VISIBLE
    }

    fun close() {
        isOpen = false
        visibility = GONE
    }
}
