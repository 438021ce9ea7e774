package app.general.extensions

/** One-off events that a screen shows once and then clears back to NoEvent. */
sealed class ScreenEvent2 {
    object NoEvent : ScreenEvent2()
    object ClearFocusEvent : ScreenEvent2()
    /** Next was pressed: the keyboard is hidden (or, with hideKeyboard false, shown). */
    class NextClickedEvent(val hideKeyboard: Boolean = true) : ScreenEvent2()

    /** A toast: a non-empty message wins over the string resource, as in Context.showToast. */
    data class ErrorStateMessage(val messageRes: Int? = 0, val message: String? = "") : ScreenEvent2() {
        /** The name some screens read the resource id by. */
        val messageId: Int? get() = messageRes
    }
}
