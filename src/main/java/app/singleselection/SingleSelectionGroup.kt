package app.singleselection

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The joining-type choice of a community. visible is true for a private community, whose joining
 * type is preselected as closed: the options are then shown locked.
 */
@Composable
fun SingleSelectionGroup(
    items: List<SingleSelectionItem>,
    visible: Boolean,
    onSelected: (SingleSelectionItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    TypeList(typesList = items, onSelected = onSelected, modifier = modifier, enabled = !visible)
}
