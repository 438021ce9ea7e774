/*
 * Draws a tappable row for one community, with an image on the left and text stacked to its right
 * inside a ConstraintLayout. The name sits on top, and a role label may sit beside it, bounded by
 * a guideline at 20% of the width from the end. Below the name, at most one line is shown: the
 * owner text, a mutual-friend count, or the description. The same role test picks both the role
 * label and that lower line.
 */
package app.accessory

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.image.ImageWithPlaceholder
import app.ui.compose.StyledLabel
import app.ui.compose.AccentText
import androidx.compose.material.Icon
import androidx.compose.ui.res.painterResource
import ui3.TextUtils
import world.eve.coto.R
import androidx.compose.foundation.layout.width

@Composable
/**
 * Community representation
 **/
fun CommunityCard(
    id: String,
    name: String,
    role: String,
    description: String,
    imageUrl: String,
    showMutual: Boolean,
    mutualCount: Int,
    onClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    highlighted: Boolean = false // Use this if this card needs highlight
) {
    // Keyed on onClick and id, so the image gets the same lambda across recompositions until one
    // of them changes. Tapping the image passes this card's id to onClick.
    val callback = remember(onClick, id) { { onClick(id) } }
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp)
    ) {
        // roleLbl and lblDescription are only attached to a composable in some branches below. The
        // name still links to lblDescription.top even when nothing is bound to that reference.
        val (usrImage, nameLbl, roleLbl, lblDescription) = createRefs()
        // Right edge for the role label, at 20% of the width from the end
        val guideline = createGuidelineFromEnd(0.2f)

        // User image.
        ImageWithPlaceholder(
            imageUrl = imageUrl,
            contentDescription = name,
            placeHolderText = name,
            modifier = Modifier.constrainAs(usrImage) {
                // The image links to both the top and bottom of the parent, so it is centred
                // vertically in the card's height.
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                bottom.linkTo(parent.bottom)
            },
            padding = 58f,
            textStyle = MaterialTheme.typography.h6,
            onClick = callback
        )

        // User Name
        StyledLabel(
            text = name,
            color = if (highlighted) MaterialTheme.colors.primary
            else MaterialTheme.colors.onSurface,
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(nameLbl) {
                    top.linkTo(parent.top)
                    // The name fills the space between the image and the role label (the guideline
                    // when no role label shows), with an 8dp gap after the image.
                    linkTo(start = usrImage.end, end = if (role.isNotEmpty() && !role.equals("member", true)) roleLbl.start
                        else guideline, startMargin = 8.dp)
                    bottom.linkTo(lblDescription.top)
                    // Overrides the earlier fillMaxWidth, so the name is exactly as wide as the
                    // space between its start and end anchors. Its two lines then wrap inside that
                    // space.
                    width = Dimension.fillToConstraints
                }
                .padding(end = 10.dp),
            maxLines = 2
        )

        // User Role
        if(role.isNotEmpty() && !role.equals("member", true)) {
            // Shown only for a non-empty role other than "member", compared ignoring case. For
            // example, "Member" or "MEMBER" hides the label, while "Admin" shows it.
            AccentText(
                text = role,
                modifier = Modifier.constrainAs(roleLbl) {
                    top.linkTo(parent.top)
                    start.linkTo(nameLbl.end)
                    // The name's end links to this label's start and this label's start links to
                    // the name's end. Together they chain the two between the image and the
                    // guideline.
                    end.linkTo(guideline)
                    bottom.linkTo(lblDescription.top)
                }
            )
        }

        // Owner label, mutual friend info or description
        if(role.isNotEmpty() && !role.equals("member", true)) {
            // Any role that passes the role-label test shows the owner string here. That takes
            // priority over showMutual and the description.
            TextUtils.showTitle(
                modifier = Modifier
                    .constrainAs(lblDescription) {
                        top.linkTo(nameLbl.bottom)
                        start.linkTo(usrImage.end, 8.dp)
                        bottom.linkTo(parent.bottom)
                    }
                    .padding(vertical = 4.dp),
                title = stringResource(R.string.community_owner),
                iconColor = if (highlighted) MaterialTheme.colors.primary
                            else MaterialTheme.colors.onBackground,
                maxLines = 2,
            )
        } else if(showMutual) {
            // When showMutual is true but the count is zero or negative, the lower line stays
            // empty. The description is not used as a fallback because the branches are exclusive.
            if(mutualCount > 0) {
                Row(
                    modifier = Modifier
                        .constrainAs(lblDescription) {
                            top.linkTo(nameLbl.bottom)
                            start.linkTo(usrImage.end, 8.dp)
                            bottom.linkTo(parent.bottom)
                        }
                        .padding(vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_user_icon),
                        tint = MaterialTheme.colors.onBackground,
                        contentDescription = "Community Icon",
                    )
                    // The count is formatted into the mutual_friend string as text, so 3 becomes
                    // "3".
                    TextUtils.showTitle(
                        iconColor = if (highlighted) MaterialTheme.colors.primary
                                    else MaterialTheme.colors.onBackground,
                        title = stringResource(R.string.mutual_friend, mutualCount.toString()),
                        maxLines = 2,
                    )
                }
            }
        } else if(description.isNotEmpty()) {
            // Reached only when the role is empty or "member", showMutual is false and the
            // description is not empty.
            TextUtils.showTitle(
                modifier = Modifier
                    .constrainAs(lblDescription) {
                        top.linkTo(nameLbl.bottom)
                        start.linkTo(usrImage.end, 8.dp)
                        bottom.linkTo(parent.bottom)
                    }
                    .padding(vertical = 4.dp),
                iconColor = if (highlighted) MaterialTheme.colors.primary
                            else MaterialTheme.colors.onBackground,
                title = description,
                maxLines = 2,
            )
        }
    }
}
