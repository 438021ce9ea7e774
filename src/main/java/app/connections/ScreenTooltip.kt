package app.connections

enum class ScreenTooltip {
    DEFAULT,
    ADD_BUTTON,
    TAB_ALL,
    TAB_CONNECTION,
    TAB_PENDING,
    TAB_REQUESTED,
    NONE;

    // Next tooltip in the walkthrough sequence; NONE once finished.
    fun toTab() = when (this) {
        DEFAULT -> ADD_BUTTON
        ADD_BUTTON -> TAB_ALL
        TAB_ALL -> TAB_CONNECTION
        TAB_CONNECTION -> TAB_PENDING
        TAB_PENDING -> TAB_REQUESTED
        TAB_REQUESTED -> NONE
        // NONE maps to itself, so extra advances after the walkthrough stay at NONE.
        NONE -> NONE
    }
}
