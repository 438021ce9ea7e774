/*
 * Draws a home screen header: a 56dp-high row of controls laid out with ConstraintLayout, with an
 * optional invite card below it, stacked in a full-width Column with 8dp side padding. Each click
 * is forwarded to a caller-supplied lambda, and the composable keeps no state of its own, so every
 * parameter's default lets it be called bare. In the row, the profile image and preference button
 * sit at the start, the logo is centred, and the notification, plus and search buttons are chained
 * from the end towards the middle.
 */
package app.community.ui2

import ui.theme.LocalEveColors
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import world.eve.coto.R
import androidx.compose.foundation.layout.width
import app.image.ImageWithPlaceholder
import app.invite.InviteCard
import app.ui.button.BadgedIconButton
import app.ui.button.IconButtonContent

@Composable
fun DrawHome(
    modifier: Modifier = Modifier,
    profileImageUrl: String = "",
    placeholderUrl: String = "",
    inviteTitle: String = "",
    inviteDescription: String = "",
    notificationCount: Int = 0,
    showInvite: Boolean = true,
    onProfileClick: () -> Unit = {},
    onPreferenceClick: () -> Unit = {},
    onSearchClick: () -> Unit = {},
    onPlusClick: () -> Unit = {},
    onNotificationClick: () -> Unit = {},
    onInviteClick: () -> Unit = {}
) {
    // The caller's modifier is applied only to this outer Column; each child starts from a fresh
    // Modifier, so caller sizing or padding never reaches the individual buttons.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp)
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
        ) {
            // createRefs supplies one handle per child; each constrainAs call below binds a
            // composable to its handle, and the other children anchor to those handles rather than
            // to the composables themselves.
            val (profileRef, preferenceRef, logoRef, searchRef, plusRef, notificationRef) = createRefs()

            // The profile image is only shown when there is an image or a placeholder to load.
            if (profileImageUrl.isNotEmpty() || placeholderUrl.isNotEmpty()) {
                // The end padding comes after constrainAs, leaving an 8dp gap between the image
                // and the preference button that is anchored to this box's end edge.
                Box(
                    modifier = Modifier
                        .constrainAs(profileRef) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            bottom.linkTo(parent.bottom)
                            width = Dimension.wrapContent
                            height = Dimension.wrapContent
                        }
                        .padding(end = 8.dp)
                ) {
                    ImageWithPlaceholder(
                        profileImageUrl,
                        placeholderUrl,
                        stringResource(R.string.profile_image),
                        onClick = onProfileClick
                    )
                }
            }

            IconButtonContent(
                iconRes = R.drawable.ic_home_settings,
                contentDescription = stringResource(R.string.home_preference),
                onClick = onPreferenceClick,
                modifier = Modifier.constrainAs(preferenceRef) {
                    top.linkTo(parent.top)
                    // Anchored to the profile box's end edge rather than the parent start, so this
                    // button follows the image.
                    start.linkTo(profileRef.end)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.wrapContent
                    height = Dimension.wrapContent
                }
            )

            Icon(
                painter = painterResource(R.drawable.ic_home_logo),
                contentDescription = stringResource(R.string.home_logo),
                modifier = Modifier.constrainAs(logoRef) {
                    // Linking both horizontal and both vertical edges to the parent, with
                    // wrapContent size, centres the logo in the row independently of the buttons
                    // around it.
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.wrapContent
                    height = Dimension.wrapContent
                },
                tint = LocalEveColors.current.accent
            )

            BadgedIconButton(
                count = notificationCount,
                iconRes = R.drawable.ic_home_notification,
                onClick = onNotificationClick,
                modifier = Modifier.constrainAs(notificationRef) {
                    top.linkTo(parent.top)
                    // The right-hand controls form a chain built from the end: notification is
                    // pinned 10dp inside the parent end, plus attaches to its start, and search
                    // attaches to plus's start, so moving or resizing notification shifts both
                    // buttons to its left.
                    end.linkTo(parent.end, margin = 10.dp)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.wrapContent
                    height = Dimension.wrapContent
                },
                size = 35.dp
            )

            IconButtonContent(
                iconRes = R.drawable.ic_home_plus,
                contentDescription = stringResource(R.string.home_plus),
                onClick = onPlusClick,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .constrainAs(plusRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(notificationRef.start)
                        width = Dimension.value(0.dp)
                        height = Dimension.value(0.dp)
                    }
            )

            IconButtonContent(
                iconRes = R.drawable.ic_home_search,
                contentDescription = stringResource(R.string.home_search),
                onClick = onSearchClick,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .constrainAs(searchRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(plusRef.start)
                        width = Dimension.wrapContent
                        height = Dimension.wrapContent
                    }
            )
        }

        // When showInvite is false the Column holds only the header row, so the whole composable
        // is just the 56dp row plus nothing below it.
        if (showInvite) {
            InviteCard(
                title = inviteTitle,
                iconUrl = inviteDescription,
                onClick = onInviteClick,
                modifier = Modifier
                    .padding(8.dp)
                    .align(Alignment.End)
            )
        }
    }
}
