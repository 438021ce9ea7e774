/*
 * Describes one kebab menu row: its action, texts, icons, flags, optional tooltip and
 * String-taking click callback.
 */
package app.ui.model

data class KebabItemUiState(
    val id: KebabAction,
    val title: String,
    val description: String = "",
    val icon: Int,
    val titleIcon: Int? = null,
    val counter: String = "",
    val isSelected: Boolean = false,
    val showArrow: Boolean = false,
    val tooltipPayload: TooltipPayload? = null,
    val onClick: (String) -> Unit,
)
