/*
 * Draws a profile header: an 88dp gradient cover holding an optional remote cover image and up to
 * three icon buttons, with an avatar box placed 24dp below it inside a ConstraintLayout. The
 * header type and showSecondaryAction together decide whether the top-end menu button may appear.
 * hideTertiaryAction can still hide that button. All click handling goes to the caller's lambdas.
 */
package app.profile

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import image.CommunityAvatar
import image.ProfileAvatar
import image.RemoteImage
import ui.theme.LocalEveColors
import world.eve.coto.R

/**
 * Renders the profile header: a gradient cover with an optional cover image, three action buttons,
 * and an avatar chosen by profileHeaderType.
 */
@Composable
fun ProfileHeader(
    profilePictureUrl: String,
    username: String,
    profileHeaderType: ProfileHeaderType,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    coverImageUrl: String? = null,
    hideTertiaryAction: Boolean = false,
    onPrimaryActionClick: () -> Unit = {},
    showSecondaryAction: Boolean = false,
    onSecondaryActionClick: () -> Unit = {},
    onTertiaryActionClick: () -> Unit = {},
    onCommunityImageClick: () -> Unit = {},
) {
    // The cached tertiary flag is rebuilt when showSecondary or profileHeaderType changes.
    // The tertiary action is allowed only for USER headers while the secondary action is hidden.
    val tertiaryVisible = remember(showSecondaryAction, profileHeaderType) {
        // The infix `and` evaluates both sides and gives the same result as `&&` here. For
        // example, showSecondaryAction=false with USER gives true, and COMMUNITY gives false.
        mutableStateOf(!showSecondaryAction and (profileHeaderType == ProfileHeaderType.USER))
    }
    // No modifier is passed to the ConstraintLayout itself. The caller's modifier is applied to
    // the cover Box.
    ConstraintLayout {
        val (coverRef, imageRef) = createRefs()
        val colors = LocalEveColors.current
        // Gradient offsets are pixel y-positions 90 to 270, not dp. Outside that range the default
        // clamp tile mode keeps the end colors.
        Box(
            modifier.fillMaxWidth().height(88.dp)
                .background(Brush.verticalGradient(listOf(colors.getViolet7E06FC(), colors.getVioletD8B4FE()), 90.0f, 270.0f))
                .constrainAs(coverRef) {
                    // Linking top, start and end to the parent, together with fillMaxWidth,
                    // stretches the cover across the full width.
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
        ) {
            // The cover image is drawn only while a cover URL is set.
            AnimatedVisibility(coverImageUrl != null) {
                // AnimatedVisibility keeps its content composed during the exit animation, when
                // the URL is already null. This check skips the image in that phase.
                if (coverImageUrl != null) RemoteImage(
                    coverImageUrl, stringResource(R.string.profile_cover_image), Modifier.fillMaxSize(),
                    contentScale = contentScale
                )
            }
            // The back button takes the Box's default top-start alignment and is always shown. Its
            // 48dp size includes 8dp of padding on each side.
            IconButton(onPrimaryActionClick, Modifier.size(48.dp).padding(8.dp), content = ProfileIcons.backButton)
            AnimatedVisibility(showSecondaryAction, Modifier.align(Alignment.BottomEnd)) {
                IconButton(onSecondaryActionClick, Modifier.size(48.dp).padding(8.dp), content = ProfileIcons.editCoverIcon)
            }
            // hideTertiaryAction overrides the remembered flag, so the menu button needs both to
            // allow it.
            AnimatedVisibility(tertiaryVisible.value && !hideTertiaryAction, Modifier.align(Alignment.TopEnd)) {
                IconButton(onTertiaryActionClick, Modifier.size(48.dp).padding(8.dp), content = ProfileIcons.userMenuIcon)
            }
        }
        // The profile image sits 24 below the cover, spanning the parent horizontally.
        Box(
            Modifier.constrainAs(imageRef) {
                // The 24dp margin is measured from the cover's bottom edge.
                top.linkTo(coverRef.bottom, 24.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
            }
        ) {
            // No avatar is drawn for any other type.
            if (profileHeaderType == ProfileHeaderType.USER) {
                // The user avatar is fixed at 104dp and has no click handler.
                ProfileAvatar(profilePictureUrl, username, stringResource(R.string.profile_image), size = 104.dp)
            } else if (profileHeaderType == ProfileHeaderType.COMMUNITY) {
                // The community avatar uses its own default size and is the only avatar wired to a
                // click callback.
                CommunityAvatar(
                    profilePictureUrl, username, stringResource(R.string.profile_image),
                    contentScale = ContentScale.Crop, onClick = onCommunityImageClick
                )
            }
        }
    }
}
