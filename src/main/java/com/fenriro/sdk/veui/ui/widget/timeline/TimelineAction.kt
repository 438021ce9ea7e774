/*
 * Declares three timeline action kinds as enum constants, with no behavior attached here.
 */
package com.fenriro.sdk.veui.ui.widget.timeline

enum class TimelineAction {
    EFFECT_DRAG,
    VIDEO_DRAG,
    SCALE
}
