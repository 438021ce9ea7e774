/*
 * Lays out a top bar with back, title, cancel and save over a 196dp box that holds the cover image
 * and an overlapping avatar. All state arrives as parameters and every action goes back through a
 * callback, so the composable keeps no state of its own.
 */
package profileheader

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.profile.ImageKind
import app.profile.ProfileHeaderType
import coil.compose.AsyncImage
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * The header of an editable profile (a community's, for type COMMUNITY): back, cancel and save over
 * the cover image, and the avatar. A newly picked image uri is shown in place of the saved one; a tap
 * on the cover or the avatar (when editable) asks for a new image of that kind. Save is enabled while
 * dataUpdated.
 */
@Composable
fun ProfileHeaderEditor(
    dataUpdated: Boolean,
    placeholder: Int,
    type: ProfileHeaderType,
    onBack: () -> Unit,
    onSave: () -> Unit,
    onCancel: () -> Unit,
    onImageClick: (ImageKind) -> Unit,
    avatar: String?,
    title: String?,
    coverImage: String?,
    editable: Boolean,
    newProfileImageUri: String,
    newCoverImageUri: String,
    modifier: Modifier = Modifier,
) {
    val colors = LocalEveColors.current
    Column(modifier = modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(painterResource(R.drawable.ic_icon_back), contentDescription = null)
            }
            // weight(1f) gives the title all the width left between the back button and the action
            // buttons, which pushes those buttons to the right end.
            Text(
                text = title.orEmpty(),
                style = LocalTypography.current.h6SemiBold,
                color = colors.textPrimary,
                modifier = Modifier.weight(1f),
            )
            // Cancel appears only once dataUpdated is true, so an unchanged profile offers nothing
            // to undo.
            if (dataUpdated) {
                TextButton(onClick = onCancel) { Text(stringResource(R.string.cancel), color = colors.textPrimary) }
            }
            // Save is always shown but disabled until dataUpdated. Its label turns from grey to
            // the accent colour so it matches the enabled state.
            TextButton(onClick = onSave, enabled = dataUpdated) {
                Text(stringResource(R.string.save), color = if (dataUpdated) colors.accent else colors.getGrayD5D5D5())
            }
        }
        // The box is 196dp tall and the cover only 160dp, so the 72dp avatar aligned to
        // BottomStart spans 124dp to 196dp. It overlaps the cover's lower 36dp, which is half the
        // avatar's height.
        Box(Modifier.fillMaxWidth().height(196.dp)) {
            // ifEmpty falls back to the saved cover only when no new uri was picked. The
            // placeholder painter is used both while loading and on failure.
            AsyncImage(
                model = newCoverImageUri.ifEmpty { coverImage },
                contentDescription = null,
                contentScale = ContentScale.Crop,
                placeholder = painterResource(placeholder),
                error = painterResource(placeholder),
                modifier = Modifier.fillMaxWidth().height(160.dp).background(colors.getGrayF5F5F5())
                    .clickable(enabled = editable) { onImageClick(ImageKind.FOR_COVER_IMAGE) },
            )
            // Declared after the cover so it draws on top of it. USER headers clip it to a circle
            // and every other type to a 16dp rounded square, and it sits 24dp in from the left
            // edge.
            AsyncImage(
                model = newProfileImageUri.ifEmpty { avatar },
                contentDescription = null,
                contentScale = ContentScale.Crop,
                placeholder = painterResource(placeholder),
                error = painterResource(placeholder),
                modifier = Modifier.align(Alignment.BottomStart).offset(x = 24.dp).size(72.dp)
                    .clip(if (type == ProfileHeaderType.USER) CircleShape else androidx.compose.foundation.shape.RoundedCornerShape(16.dp))
                    .background(colors.getGrayEAEAEA())
                    .clickable(enabled = editable) { onImageClick(ImageKind.FOR_PROFILE_IMAGE) },
            )
        }
        // An empty box whose only effect is its 16dp bottom padding, which adds space under the
        // header.
        Box(Modifier.padding(bottom = 16.dp))
    }
}
