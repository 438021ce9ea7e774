/*
 * Names the elements a tooltip can be anchored to, with NONE meaning no anchor.
 */
package app.ui.model

enum class TooltipTarget{
    SHARE_CTA,
    POST_3DOT,
    NONE
}
