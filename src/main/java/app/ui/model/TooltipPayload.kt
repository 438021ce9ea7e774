/*
 * Holds a tooltip's text, its visibility, and the target it is anchored to.
 */
package app.ui.model

/**
 * The dismissal callback receives that target, and the defaults describe a hidden tooltip.
 */
data class TooltipPayload(
    val tooltipText: String = "",
    val showTooltip: Boolean = false,
    val target: TooltipTarget = TooltipTarget.NONE,
    val onTooltipDismissed: (TooltipTarget) -> Unit = {},
    val itemId: String = ""
)
