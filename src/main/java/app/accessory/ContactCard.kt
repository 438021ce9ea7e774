/*
 * Renders a contact as a full-width card with horizontal margins on a near-white surface. The card
 * content is delegated to CommunityCard with the mutual-count flag turned off. Tapping the surface
 * calls onClick with the contact id.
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
fun ContactCard(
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
    // The horizontal padding comes before fillMaxWidth and clickable, so the card is inset 8dp on
    // each side and those margins do not respond to taps.
    Surface(
        modifier = modifier.padding(horizontal = 8.dp).fillMaxWidth().wrapContentHeight()
            .clickable{onClick(id)},
        shape = LocalShapes.current.cardShape,
        EveColors.defaultScheme.current.getGrayFBFBFB(),
        elevation = 0.dp
    ) {
        // count is still passed on as mutualCount even though showMutual is false here, which
        // differs from the compact variant.
        CommunityCard(
            modifier = Modifier.padding(vertical = 8.dp),
            id = id,
            name = name,
            role = role,
            description = description,
            imageUrl = imageUrl,
            highlighted = isSelected,
            mutualCount = count,
            showMutual = false,
            onClick = onClick
        )
    }
}
