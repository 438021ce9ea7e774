/*
 * Defines two timeline modes, SINGLE and MULTI, with no behavior here.
 */
package com.fenriro.sdk.veui.ui.widget.timeline

enum class TimelineMode {
    SINGLE,
    MULTI;
}
