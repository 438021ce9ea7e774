package app.singleselection

/** The same option, selected or not. */
fun SingleSelectionItem.withSelected(selected: Boolean): SingleSelectionItem = copy(isSelected = selected)
