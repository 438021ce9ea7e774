/*
 * Plays the text-handle-move haptic effect on the held view each time perform is called.
 */
package app.haptics

import android.view.HapticFeedbackConstants
import android.view.View

class HapticFeedbackPerformer(val view: View) : HapticTarget {
    override fun perform() {
        view.performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE)
    }
}
