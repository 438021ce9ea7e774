/*
 * Renders one notification as a card: a leading icon chosen by type, then a clickable description
 * with action buttons, then an optional 80dp post thumbnail, followed by an optional divider. A
 * ConstraintLayout stacks these three regions from top to bottom, using ParentConstraints,
 * PairConstraints and VisibilityConstraints. NotificationCard reads everything from one
 * NotificationCardState and passes values to CardActions and ActionRow by position. Their
 * parameter names differ from the state fields they receive, so the argument order alone decides
 * which callback each button fires. Tapping the card, the avatar or the description calls
 * state.onClick with the same four ids.
 */
package com.zalroria.coto.ui.compositions.cards

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Divider as MaterialDivider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import buttons.ButtonSpec
import buttons.OutlineButton
import buttons.SolidButton
import com.zalroria.coto.presentation.general.models.isNotNull
import app.image.ImageWithPlaceholder
import app.image.ProfileImageBadge
import app.image.CloudinaryAwareImage
import androidx.compose.foundation.background as shapedBackground
import androidx.compose.foundation.background as solidBackground
import app.callbacks.NotificationCardState
import notifications.NotificationIconType
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography
import timber.log.Timber
import world.eve.coto.R

/**
 * The modifier is applied only to the ConstraintLayout, so the divider below it keeps its own full
 * width and is not affected by the caller's modifier.
 */
@Composable
internal fun NotificationCard(
    state: NotificationCardState,
    modifier: Modifier = Modifier
) {
    Column {
        // Unread cards get the violet background and read cards the gray one. The colour is worked
        // out once per composition and applied before padding.
        val backgroundColor = if (state.isUnread) LocalEveColors.current.getVioletF2E6FF() else LocalEveColors.current.getGrayF5F5F5()

        // Modifier order matters here. The background and clickable come before the padding, so
        // both the fill and the tap area also cover the 16dp start inset. There is no end or
        // vertical padding.
        ConstraintLayout(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .solidBackground(backgroundColor)
                .clickable {
                    // onClick is optional, so a card without it ignores taps. The ids are passed
                    // as notificationId, userId, communityId, postId, the same order that Avatar
                    // and Description use.
                    state.onClick?.invoke(state.notificationId, state.userId, state.communityId, state.postId)
                }
                .padding(start = 16.dp)
        ) {
            // The three refs go icon, content, thumbnail. PairConstraints later hangs the content
            // between the bottom of the icon and the top of the thumbnail.
            val (iconRef, contentRef, thumbnailRef) = createRefs()

            // Leading icon, chosen by the notification type
            Row(modifier = Modifier.constrainAs(iconRef, ParentConstraints)) {
                // REFERRAL and LOYALTY draw a bare 52dp image with no circle. ALERT, USER_INFO and
                // the else branch draw a circle through TypeIcon. AVATAR delegates to Avatar,
                // which draws nothing when both avatar URLs fail its checks.
                when (state.iconType) {
                    NotificationIconType.AVATAR -> Avatar(state = state)
                    NotificationIconType.ALERT -> TypeIcon(
                        LocalEveColors.current.getGrayF5F5F5(),
                        R.drawable.ic_notification_alert
                    )
                    NotificationIconType.USER_INFO -> TypeIcon(
                        LocalEveColors.current.getGrayF5F5F5(),
                        R.drawable.ic_user_info
                    )
                    NotificationIconType.REFERRAL -> Image(
                        painter = painterResource(R.drawable.ic_notification_referral),
                        contentDescription = "",
                        modifier = Modifier.size(52.dp).align(Alignment.CenterVertically),
                        contentScale = ContentScale.Fit
                    )
                    NotificationIconType.LOYALTY -> Image(
                        painter = painterResource(R.drawable.ic_loyalty_notification),
                        contentDescription = "",
                        modifier = Modifier.size(52.dp).align(Alignment.CenterVertically),
                        contentScale = ContentScale.Fit
                    )
                    else -> {
                        val iconColor = if (state.iconType == NotificationIconType.LEAVE_COMMUNITY) {
                            LocalEveColors.current.getGrayF5F5F5()
                        } else {
                            LocalEveColors.current.getGrayF5F5F5()
                        }
                        TypeIcon(
                            iconColor,
                            when (state.iconType) {
                                NotificationIconType.LEAVE_COMMUNITY -> R.drawable.ic_leave_community
                                NotificationIconType.NOTE -> R.drawable.ic_notification_note
                                else -> R.drawable.ic_notification_alert
                            }
                        )
                    }
                }
            }

            // Description and actions, between the icon and the thumbnail
            Column(
                modifier = Modifier
                    .wrapContentSize()
                    .constrainAs(contentRef, remember(iconRef, thumbnailRef) { PairConstraints(iconRef, thumbnailRef) })
            ) {
                // The description is clickable text, so tapping the title triggers the same
                // onClick as tapping the card.
                Description(state = state)

                Spacer(modifier = Modifier.height(8.dp))

                // Positional mapping: requestedAliasId fills actionType and notificationTime fills
                // timestamp. solidButtonText and outlineButtonText fill primaryText and
                // secondaryText, and singleSolidBtnText fills pendingText. The callbacks map as
                // follows: onSingleSolidBtnClick goes to onPrimaryClick, onSolidBtnClick to
                // onSecondaryClick, onOutlineBtnClick to onPendingClick, onLikeClick to
                // onPrimaryBtnClick, onConnectClick to onSecondaryBtnClick and onJoinClick to
                // onPendingBtnClick.
                CardActions(
                    state.notificationId,
                    state.communityId,
                    state.userId,
                    state.requestedAliasId,
                    state.notificationTime,
                    state.solidButtonText,
                    state.outlineButtonText,
                    state.singleSolidBtnText,
                    state.onSingleSolidBtnClick,
                    state.onSolidBtnClick,
                    state.onOutlineBtnClick,
                    state.onLikeClick,
                    state.onConnectClick,
                    state.onJoinClick,
                )

                // Positional as well: notificationTime fills buttonText, which is shown as the
                // trailing text. state.onLikeClick fills onButtonClick.
                ActionRow(
                    state.notificationTime,
                    state.communityId,
                    state.postId,
                    state.userId,
                    state.requestedAliasId,
                    state,
                    state.onLikeClick,
                    state.onCommentClick,
                    state.onShareClick,
                )
            }

            // The placeholder drawable fills the Int parameter and thumbnailUrl fills the String
            // one, which Thumbnail uses as the image URL. The box is 80dp with a gray 15dp rounded
            // background. The play icon appears only when postType is exactly "video".
            Thumbnail(
                R.drawable.ic_thumbnail_placeholder,
                state.thumbnailUrl,
                Modifier
                    .constrainAs(thumbnailRef, remember(state) { VisibilityConstraints(state) })
                    .size(80.dp)
                    .shapedBackground(LocalEveColors.current.getGrayF5F5F5(), RoundedCornerShape(15.dp))
                    .clip(RoundedCornerShape(15.dp)),
                state.postType == "video"
            )
        }

        // withDivider adds a 1dp line under the card, outside the clickable and coloured area.
        if (state.withDivider) {
            Divider()
        }
    }
}

@Composable
fun Divider(modifier: Modifier = Modifier) {
    // Always fills the width at a fixed 1dp height in the theme's gray. A caller's modifier is
    // applied first and these sizes follow it.
    MaterialDivider(
        modifier = modifier
            .fillMaxWidth()
            .height(1.dp),
        color = LocalEveColors.current.getGrayEAEAEA()
    )
}

/**
 * Prefers the user avatar. It falls back to the community avatar only when the user avatar URL
 * fails the isNotNull check, and it renders nothing if both fail. Either image is 52dp and centred
 * vertically in the icon row.
 */
@Composable
internal fun RowScope.Avatar(
    state: NotificationCardState
) {
    if (state.userAvatarUrl.isNotNull()) {
        Timber.i("IndividualAvatar rendered")
        // The content description is the user name, or the title's plain text when the name is
        // empty. Tapping the image fires the card's onClick with the same ids.
        ImageWithPlaceholder(
            imageUrl = state.userAvatarUrl ?: "",
            contentDescription = if (state.userName.isEmpty()) state.title.text else state.userName,
            placeHolderText = stringResource(R.string.profile_image),
            modifier = Modifier.size(52.dp).wrapContentSize().align(Alignment.CenterVertically),
            borderWidth = 0f,
            textStyle = LocalTypography.current.h6SemiBold,
            onClick = {
                state.onClick?.invoke(state.notificationId, state.userId, state.communityId, state.postId)
            }
        )
    } else if (state.communityAvatarUrl.isNotNull()) {
        Timber.i("CommunityAvatar rendered")
        // The community badge uses the community name for both its fallback text and its
        // description, falling back to the title text when the name is empty. The 4dp top and end
        // padding inside the 52dp image leaves room within the same 52dp slot.
        ProfileImageBadge(
            imageUrl = state.communityAvatarUrl ?: "",
            fallbackTxt = if (state.communityName.isEmpty()) state.title.text else state.communityName,
            description = if (state.communityName.isEmpty()) state.title.text else state.communityName,
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.CenterVertically)
                .clickable {
                    // The click sits on the outer badge modifier, so a tap anywhere on the badge,
                    // not only on the image, fires the card's onClick.
                    state.onClick?.invoke(state.notificationId, state.userId, state.communityId, state.postId)
                },
            imageModifier = Modifier
                .size(52.dp)
                .padding(top = 4.dp, end = 4.dp)
                .clip(LocalShapes.current.communityAvatarShape),
            size = 52.dp,
            shape = LocalShapes.current.communityAvatarShape,
            textStyle = LocalTypography.current.h6SemiBold
        )
    }
}

/**
 * Shows at most one button group. Branches are checked in order: two buttons, then a single solid
 * button, then Connect, then Join. The first branch whose callbacks pass isNotNull wins. For
 * example, with onSecondaryClick, onPendingClick and onPrimaryClick all set, only the two-button
 * pair appears.
 */
@Composable
fun CardActions(
    notificationId: Int,
    communityId: String,
    userId: String,
    actionType: String,
    timestamp: String,
    primaryText: String,
    secondaryText: String,
    pendingText: String,
    onPrimaryClick: ((Int) -> Unit)? = null,
    onSecondaryClick: ((Int, String, String, String) -> Unit)? = null,
    onPendingClick: ((Int, String, String, String) -> Unit)? = null,
    onPrimaryBtnClick: ((String, String, Boolean, Int) -> Unit)? = null,
    onSecondaryBtnClick: ((Int, String, String) -> Unit)? = null,
    onPendingBtnClick: ((Int, String, String) -> Unit)? = null,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .wrapContentHeight()
    ) {
        // Both callbacks must be set for the pair. `and` evaluates both sides, which is harmless
        // here because each side is only a check.
        if (onSecondaryClick.isNotNull() and onPendingClick.isNotNull()) {
            // Two buttons: outline + solid
            val outlineStyle = LocalTypography.current.buttonSemiBold.copy(textAlign = TextAlign.Center)
            // The outline button shows secondaryText but fires onPendingClick. The solid button
            // after it shows primaryText and fires onSecondaryClick. Given the argument order in
            // NotificationCard, this pairs each label with its matching state callback.
            OutlineButton(
                ButtonSpec(text = secondaryText, textStyle = outlineStyle, onLongClick = {}, enabled = true),
                { onPendingClick?.invoke(notificationId, communityId, userId, actionType) },
                Modifier
            )
            Spacer(modifier = Modifier.width(8.dp))
            val solidStyle = LocalTypography.current.buttonSemiBold.copy(textAlign = TextAlign.Center)
            SolidButton(
                ButtonSpec(text = primaryText, textStyle = solidStyle, enabled = true),
                { onSecondaryClick?.invoke(notificationId, communityId, userId, actionType) },
                Modifier
            )
        } else if (onPrimaryClick.isNotNull()) {
            // Single solid button
            val style = LocalTypography.current.buttonSemiBold.copy(textAlign = TextAlign.Center)
            // The single solid button uses pendingText and passes only the notification id.
            SolidButton(
                ButtonSpec(text = pendingText, textStyle = style, enabled = true),
                { onPrimaryClick?.invoke(notificationId) },
                Modifier
            )
        } else if (onSecondaryBtnClick.isNotNull()) {
            // The Connect and Join labels come from string resources instead of the state texts.
            val label = stringResource(R.string.connect)
            val style = LocalTypography.current.buttonSemiBold.copy(textAlign = TextAlign.Center)
            SolidButton(
                ButtonSpec(text = label, textStyle = style, enabled = true),
                { onSecondaryBtnClick?.invoke(notificationId, communityId, userId) },
                Modifier
            )
        } else if (onPendingBtnClick.isNotNull()) {
            val label = stringResource(R.string.join)
            val style = LocalTypography.current.buttonSemiBold.copy(textAlign = TextAlign.Center)
            SolidButton(
                ButtonSpec(text = label, textStyle = style, enabled = true),
                { onPendingBtnClick?.invoke(notificationId, communityId, userId) },
                Modifier
            )
        }

        // The time shows here only when onPrimaryBtnClick is null. When it is set, ActionRow shows
        // the time instead, so at most one of the two rows displays it. Because fillMaxWidth is
        // applied after the buttons, the text takes the remaining width and is aligned to the end.
        if (timestamp.isNotEmpty() && onPrimaryBtnClick == null) {
            Text(
                text = timestamp,
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .align(Alignment.CenterVertically),
                color = LocalEveColors.current.getGray585858(),
                textAlign = TextAlign.End,
                style = LocalTypography.current.body1Reg
            )
        }
    }
}

/**
 * type is the circle's fill colour. The 32dp image with 6dp padding leaves a 20dp drawing area,
 * centred inside the 52dp circle.
 */
@Composable
fun RowScope.TypeIcon(
    type: Color,
    @DrawableRes iconRes: Int
) {
    Box(
        modifier = Modifier
            .size(52.dp)
            .shapedBackground(type, CircleShape)
            .clip(CircleShape)
            .align(Alignment.CenterVertically)
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = "",
            modifier = Modifier
                .size(32.dp)
                .padding(6.dp)
                .align(Alignment.Center),
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * Draws like, comment and share icons only when onButtonClick is set, followed by the trailing
 * buttonText. From NotificationCard, like receives postId, communityId, state.isLiked and
 * notificationId. Comment receives communityId and postId. Share receives the context,
 * communityId, postId, userId and requestedAliasId.
 */
@Composable
fun ActionRow(
    buttonText: String,
    buttonType: String,
    commentText: String,
    likesCount: String,
    timestamp: String,
    state: NotificationCardState,
    onButtonClick: ((String, String, Boolean, Int) -> Unit)? = null,
    onCommentClick: ((String, String) -> Unit)? = null,
    onShareClick: ((Context, String, String, String, String) -> Unit)? = null,
) {
    // The context is read during composition because CompositionLocals cannot be read inside the
    // non-composable click lambda that share runs in.
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .wrapContentHeight()
    ) {
        // Each icon button has weight 1f. With the text also shown, the row splits into four equal
        // shares after the two 8dp spacers, so a 360dp row gives each share 86dp.
        if (onButtonClick.isNotNull()) {
            IconButton(
                onClick = { onButtonClick?.invoke(commentText, buttonType, state.isLiked, state.notificationId) },
                modifier = Modifier.weight(1f, true)
            ) {
                Icon(painter = painterResource(R.drawable.ic_favorite), contentDescription = null)
            }
            Spacer(modifier = Modifier.width(8.dp))
            IconButton(
                onClick = { onCommentClick?.invoke(buttonType, commentText) },
                modifier = Modifier.weight(1f, true)
            ) {
                Icon(painter = painterResource(R.drawable.ic_comment), contentDescription = null)
            }
            Spacer(modifier = Modifier.width(8.dp))
            IconButton(
                onClick = { onShareClick?.invoke(context, buttonType, commentText, likesCount, timestamp) },
                modifier = Modifier.weight(1f, true)
            ) {
                Icon(painter = painterResource(R.drawable.ic_share), contentDescription = null)
            }
        }
        // This check is the counterpart of the one in CardActions: the time appears here only when
        // the like callback exists.
        if (buttonText.isNotEmpty() && onButtonClick.isNotNull()) {
            Text(
                text = buttonText,
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .weight(1f, true)
                    .align(Alignment.CenterVertically),
                color = LocalEveColors.current.getGray585858(),
                textAlign = TextAlign.End,
                style = LocalTypography.current.body1Reg
            )
        }
    }
}

@Composable
internal fun Description(state: NotificationCardState) {
    // A fixed 15sp size in the theme's onBackground colour. The text keeps any styles carried in
    // the annotated title.
    val style = TextStyle(color = MaterialTheme.colors.onBackground, fontSize = 15.sp)
    // The click offset is ignored, so tapping any character of the title fires the card's onClick.
    ClickableText(
        text = state.title,
        style = style,
        onClick = {
            state.onClick?.invoke(state.notificationId, state.userId, state.communityId, state.postId)
        }
    )
}

@Composable
fun Thumbnail(
    thumbnailUrl: Int,
    contentDescription: String,
    modifier: Modifier = Modifier,
    isVideo: Boolean = false,
) {
    // The caller's modifier sets the size, background and clip. The image fills that box through
    // matchParentSize and is clipped to the same 15dp corners.
    Box(modifier = modifier) {
        // Shared between the image callbacks
        var loadedImage: Any? = null
        // The String parameter is the URL that gets loaded, and the Int is the drawable shown
        // while loading or on failure. showPlayIcon overlays a play icon for video posts.
        CloudinaryAwareImage(
            imageUrl = contentDescription,
            contentDescription = "Post thumbnail",
            modifier = Modifier
                .matchParentSize()
                .clip(RoundedCornerShape(15.dp)),
            imageModifier = Modifier.fillMaxSize(),
            placeholder = thumbnailUrl,
            contentScale = ContentScale.Crop,
            showPlayIcon = isVideo,
            onSuccess = { loadedImage = contentDescription },
            onError = { loadedImage = null }
        )
    }
}
