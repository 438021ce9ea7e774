/*
 * Renders a contact as a full-width card on a light-gray surface. The card content is delegated to
 * CommunityCard with the mutual-count flag turned on. Tapping anywhere on the surface calls
 * onClick with the contact id.
 */
package app.accessory

import ui.theme.EveColors
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Surface
import ui.theme.EveColorScheme
import ui.theme.LocalShapes

@Composable
fun CompactContactCard(
    id: String,
    name: String,
    role: String,
    description: String,
    imageUrl: String,
    count: Int,
    onClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false
){
    // The caller's modifier comes first, followed by width fill and tap handling; the third
    // positional argument is the surface's background color.
    Surface(
        modifier = modifier.fillMaxWidth().wrapContentHeight()
            .clickable{onClick(id)},
        shape = LocalShapes.current.cardShape,
        EveColors.defaultScheme.current.getGrayF5F5F5(),
        elevation = 0.dp
    ) {
        // The vertical padding sits inside the Surface, so the 8dp bands above and below the
        // content still belong to the clickable area.
        CommunityCard(
            modifier = Modifier.padding(vertical = 8.dp),
            id = id,
            name = name,
            role = role,
            description = description,
            imageUrl = imageUrl,
            highlighted = isSelected,
            mutualCount = count,
            showMutual = true,
            onClick = onClick
        )
    }
}
