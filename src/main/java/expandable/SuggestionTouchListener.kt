package expandable

import android.view.MotionEvent
import android.view.View

internal class SuggestionTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Asks the parent views not to intercept this gesture, so the field scrolls its own lines.
        // Returning false still lets the field handle the touch itself.
        v.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
