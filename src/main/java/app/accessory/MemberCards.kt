/*
 * Builds the two member rows on one private frame, a flat grey card surface inset 8dp from each
 * side. Each row puts a CommunityCard first, taking all the width left over, and then a trailing
 * control: a menu button in MemberCardWithMenu, a check box in MemberCard. Both rows pass
 * CommunityCard the same arguments in the same order, so any change to its signature has to be
 * made in both.
 */
package app.accessory

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import world.eve.coto.R

/** A member row of ContactItem's WithMenu accessory: the card and a menu button reporting (id, index). */
@Composable
fun MemberCardWithMenu(
    id: String,
    role: String,
    name: String,
    description: String,
    imageUrl: String,
    count: Int,
    index: Int,
    onClickMenu: (String, Int) -> Unit,
    onClick: (String) -> Unit,
    isSelected: Boolean,
    modifier: Modifier = Modifier,
) = MemberRow(modifier) {
    // Modifier.weight comes from the RowScope receiver that MemberRow provides; the card takes
    // whatever width the menu button leaves, which keeps the button at the end.
    CommunityCard(id, name, role, description, imageUrl, false, count, onClick, Modifier.weight(1f), isSelected)
    // The menu reports the row's id together with the index the caller gave it, unchanged.
    IconButton(onClick = { onClickMenu(id, index) }) {
        Icon(painterResource(R.drawable.ic_overflow_menu_icon), contentDescription = "Menu")
    }
}

/** A member row of ContactItem's WithCheckBox accessory: the card and its check box. */
@Composable
fun MemberCard(
    name: String,
    role: String,
    description: String,
    id: String,
    imageUrl: String,
    count: Int,
    onClick: (String) -> Unit,
    isSelected: Boolean,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) = MemberRow(modifier) {
    CommunityCard(id, name, role, description, imageUrl, false, count, onClick, Modifier.weight(1f), isSelected)
    // The caller controls the box: it shows isChecked and only reports the new value, so it stays
    // as it was until the caller passes a changed isChecked.
    Checkbox(checked = isChecked, onCheckedChange = onCheckedChange)
}

/**
 * The content lambda runs with RowScope as its receiver, so callers can give their children
 * weights.
 */
@Composable
private fun MemberRow(modifier: Modifier, content: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit) {
    // Padding comes before fillMaxWidth, so the surface fills the width that remains inside the
    // 8dp insets; zero elevation draws no shadow.
    Surface(
        modifier = modifier.padding(horizontal = 8.dp).fillMaxWidth(),
        shape = LocalShapes.current.cardShape,
        color = LocalEveColors.current.getGrayFBFBFB(),
        elevation = 0.dp,
    ) {
        // Children are centred vertically, so the trailing control lines up with the middle of the
        // card.
        Row(Modifier.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically, content = content)
    }
}
