/*
 * Renders one community row: a round avatar at the top left and, to its right, a column with the
 * name, a member count line and at most one action button. The caller picks the button by which of
 * the three nullable callbacks it passes. Tapping the avatar reports communityId through
 * onRequestSelect, while each button hands requestCode and communityId back to its own callback.
 * The function holds no state of its own and reads its shapes, type styles and colours from
 * LocalShapes, LocalTypography and LocalEveColors.
 */
package app.communities2

import ui.theme.LocalShapes
import ui.theme.LocalTypography
import ui.theme.LocalEveColors
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.image.ProfileImageBadge
import ui.theme.EveTheme
import app.ui.button.ButtonSpec
import app.ui.button.ButtonVariant
import app.ui.button.SecondaryOutlinedButton
import app.ui.button.TextButtonWithIcon
import com.zalroria.coto.presentation.general.models.isNotNull
import com.zalroria.coto.ui.compositions.cards.AvatarSize
import world.eve.coto.R

@Composable
internal fun CommunityJoinActions(
    title: String,
    subtitle: String,
    onRequestSelect: (String) -> Unit,
    communityId: String,
    onJoinClick: ((Int, String) -> Unit)? = null,
    onRequestToJoinClick: ((Int, String) -> Unit)? = null,
    onCancelRequestClick: ((Int, String) -> Unit)? = null,
    memberCount: Int,
    requestCode: Int,
) {
    // Exactly one callback set decides which action is shown
    val withJoinBtn = onJoinClick.isNotNull() && onRequestToJoinClick == null && onCancelRequestClick == null
    // Each flag also needs the other two callbacks to be null. If two or three callbacks are
    // passed, every flag is false and the when below draws no button.
    val withRequestBtn = onRequestToJoinClick.isNotNull() && onJoinClick == null && onCancelRequestClick == null
    val withCancelBtn = onCancelRequestClick.isNotNull() && onJoinClick == null && onRequestToJoinClick == null

    ConstraintLayout {
        // profilePic anchors the avatar, and leftStart is the text column laid out next to it.
        val (profilePic, leftStart) = createRefs()

        Column(
            modifier =
                Modifier.constrainAs(profilePic) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                },
        ) {
            // The avatar is sized and clipped to AvatarSize with the circular shape. It takes
            // title as its image source and subtitle as both name and description, and tapping it
            // passes communityId to onRequestSelect.
            ProfileImageBadge(
                imageUrl = title,
                name = subtitle,
                contentDescription = subtitle,
                modifier = Modifier.size(AvatarSize).clip(LocalShapes.current.circularCorner),
                size = AvatarSize,
                shape = LocalShapes.current.circularCorner,
                contentScale = ContentScale.Crop,
                textStyle = LocalTypography.current.h6SemiBold,
                onClick = { onRequestSelect(communityId) },
            )
        }

        Column(
            modifier =
                Modifier.constrainAs(leftStart) {
                    top.linkTo(profilePic.top)
                    start.linkTo(profilePic.end)
                    end.linkTo(parent.end)
                    // fillToConstraints makes the column exactly as wide as the space between the
                    // avatar's end and the parent's end. That fixed width is what lets the
                    // single-line name below end in an ellipsis instead of running past the row.
                    width = Dimension.fillToConstraints
                },
        ) {
            Row {
                // As the only weighted child of this Row, the text gets the whole row width
                // despite the 0.9 factor, so a long name is cut with an ellipsis on one line.
                Text(
                    text = subtitle,
                    modifier = Modifier.weight(0.9f),
                    color = LocalEveColors.current.textPrimary,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalTypography.current.subTitle1SemiBold,
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(1f).wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Example: 0 gives an empty caption, 1 gives the singular resource string, and 12
                // gives "12 " followed by the plural postfix resource.
                val membersSuffix =
                    when (memberCount) {
                        0 -> ""
                        1 -> stringResource(R.string.communities_one_member)
                        else -> "$memberCount ${stringResource(R.string.communities_members_postfix)}"
                    }
                val membersText = membersSuffix

                Text(
                    text = membersText,
                    color = LocalEveColors.current.getGray585858(),
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    style = LocalTypography.current.caption,
                )
            }

            when {
                // This when has no else branch, so when no flag holds the column ends after the
                // member count line.
                withJoinBtn -> {
                    Row(
                        modifier = Modifier.fillMaxWidth(1f).wrapContentHeight(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Fixed 75 by 20 dp button, centred in a full-width row; a click sends
                        // requestCode and communityId to onJoinClick.
                        SecondaryOutlinedButton(
                            state =
                                ButtonSpec.Default(
                                    text = stringResource(R.string.join),
                                    textStyle = LocalTypography.current.buttonSemiBold.copy(textAlign = TextAlign.Center),
                                ),
                            onClick = {
                                onJoinClick?.invoke(requestCode, communityId)
                            },
                            modifier = Modifier.width(75.dp).height(20.dp),
                        )
                    }
                }

                withRequestBtn -> {
                    Row(
                        modifier = Modifier.fillMaxWidth(1f).wrapContentHeight(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Same layout as the join button but 124 dp wide to fit its longer label,
                        // and the click goes to onRequestToJoinClick.
                        SecondaryOutlinedButton(
                            state =
                                ButtonSpec.Default(
                                    text = stringResource(R.string.request_to_join),
                                    textStyle = LocalTypography.current.buttonSemiBold.copy(textAlign = TextAlign.Center),
                                ),
                            onClick = {
                                onRequestToJoinClick?.invoke(requestCode, communityId)
                            },
                            modifier = Modifier.width(124.dp).height(20.dp),
                        )
                    }
                }

                withCancelBtn -> {
                    Row(
                        modifier = Modifier.padding(top = 24.dp).fillMaxWidth().wrapContentHeight(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Unlike the two outlined buttons, this row adds 24 dp of top spacing and
                        // no horizontal centring, so the pending icon and label sit at the start.
                        // The click goes to onCancelRequestClick.
                        TextButtonWithIcon(
                            variant = ButtonVariant.ENABLED_PRIMARY,
                            textStyle = LocalTypography.current.buttonSemiBold,
                            text = "Cancel request",
                            iconId = R.drawable.ic_pending,
                            modifier = Modifier,
                            iconModifier = Modifier.size(12.dp),
                            onClick = {
                                onCancelRequestClick?.invoke(requestCode, communityId)
                            },
                            enabled = true,
                        )
                    }
                }
            }
        }
    }
}
