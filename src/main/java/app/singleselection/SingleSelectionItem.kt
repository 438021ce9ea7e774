package app.singleselection

/** One option of a single-choice list (visibility, history, community availability or joining type). */
data class SingleSelectionItem(
    val id: String,
    val title: String,
    val kind: String = "",
    val description: String = "",
    val isSelected: Boolean = false
)
