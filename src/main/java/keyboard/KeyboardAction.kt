package keyboard

/** What a screen's state asks of the soft keyboard (createpost/ClearFocusAndHideKeyboardContinuation.kt). */
sealed interface KeyboardAction {
    /** Hide the keyboard. */
    data object Hide : KeyboardAction
}
