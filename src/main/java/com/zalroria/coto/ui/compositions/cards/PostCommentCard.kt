/*
 * Renders one comment as a Compose card, plus a confirmation dialog for deleting it. The card's
 * look follows state.type: DEFAULT gets a gray surface with primary text, and any other type gets
 * a pink surface with gray text; ERROR also adds a failure label below. Taps are handed to small
 * action objects built from the PostCommentState, so the composable keeps only one piece of local
 * state, a remembered boolean. That flag is passed to the menu opener and decides whether
 * DeleteConfirmationDialog is shown. Confirming clears the flag and sends a "remove" request
 * through state.onOptionClick.
 */
package com.zalroria.coto.ui.compositions.cards

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.ClapButtonState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.PostCommentState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.PostCommentType
import world.eve.coto.R
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography
import app.ui.button.ReactionButton
import app.ui.button.SelectionStyle
import app.ui.button.Theme
import app.dialog.PostDescription
import app.webdialog.AlertDialog
import app.image.ImageWithPlaceholder
import app.ui.model.OwnerRole
import androidx.compose.ui.platform.testTag
import kotlinx.coroutines.cancel

/**
 * Comment card with avatar, title, expandable comment text, clap button and options menu,
 * followed by a status row; the options menu can open a delete confirmation dialog.
 */
@Composable
fun CommentCard(
    state: PostCommentState,
    modifier: Modifier = Modifier
) {
    // Read here during composition because LocalContext cannot be read inside the click handlers
    // below, which run outside composition.
    val context: Context = LocalContext.current
    // Remembered so the flag survives recomposition; it starts false, so the dialog never shows on
    // first display.
    val isMenuOpen = remember { mutableStateOf(false) }

    // The start padding indents the whole card, including the status row under the surface.
    Box(modifier = modifier.fillMaxWidth().padding(start = 8.dp)) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // Any type other than DEFAULT, ERROR included, takes the pink surface colour.
            val color = if (state.type == PostCommentType.DEFAULT)
                LocalEveColors.current.getGrayF5F5F5() else
                LocalEveColors.current.pinkFEECF1State.value

            Surface(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                shape = LocalShapes.current.cardShape,
                color = color
            ) {
                // The minimum height keeps a short, one-line comment card at least 100dp tall.
                ConstraintLayout(modifier = Modifier.heightIn(min = 100.dp)) {
                    // All five references are created up front so the title and comment can link
                    // to the clap button's start edge, even though they are declared before it.
                    val (profileImageConstraint, titleConstraint, commentTextConstraint, cardScoreInfoConstraint, overflowMenuConstraint) = createRefs()

                    // The avatar is anchored to the card's top-start corner; it and the title
                    // below route taps through separate action objects built from the same state.
                    ImageWithPlaceholder(
                        imageUrl = state.communityProfileImageUrl,
                        placeHolderText = state.title,
                        contentDescription = stringResource(R.string.profile_image),
                        modifier = Modifier
                            .constrainAs(profileImageConstraint) {
                                start.linkTo(parent.start)
                                top.linkTo(parent.top)
                            },
                        padding = 32f,
                        borderWidth = 0f,
                        textStyle = LocalTypography.current.caption,
                        onClick = UserImageClickAction(state)
                    )

                    // The title sits right of the avatar and is bounded on its end side by the
                    // clap button, so a long name is cut to one line with an ellipsis.
                    Text(
                        text = state.title,
                        modifier = Modifier
                            .constrainAs(titleConstraint) {
                                start.linkTo(profileImageConstraint.end)
                                end.linkTo(cardScoreInfoConstraint.start)
                                top.linkTo(profileImageConstraint.top)
                            }
                            .clickable(onClick = UserImageClickAction2(state)),
                        color = LocalEveColors.current.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = LocalTypography.current.subTitle1SemiBold
                    )

                    // This uses the same type test as the surface colour: DEFAULT gives primary
                    // text, and every other type gives gray text.
                    val commentColor = if (state.type == PostCommentType.DEFAULT)
                        LocalEveColors.current.textPrimary else
                        LocalEveColors.current.getGray585858()

                    // The comment body sits below the avatar and starts where the title starts, so
                    // it stays indented past the avatar.
                    PostDescription(
                        text = state.comment,
                        modifier = Modifier
                            .wrapContentHeight()
                            .constrainAs(commentTextConstraint) {
                                start.linkTo(titleConstraint.start)
                                end.linkTo(cardScoreInfoConstraint.start)
                                top.linkTo(profileImageConstraint.bottom)
                            },
                        textColor = commentColor,
                        trimLength = 270,
                        expandText = stringResource(R.string.show_more),
                        expandTextColor = LocalEveColors.current.getGray585858(),
                        expandable = true,
                        onMentionClick = MentionClickHandler2(state),
                        onHyperlinkClick = OpenLinkAction(context)
                    )

                    // The clap button and the options menu are composed only when the owner role
                    // is not COTO_ADMIN, so for that role the card shows neither.
                    if (state.ownerUiState != OwnerRole.COTO_ADMIN) {
                        // A clapState equal to the DEFAULT selectedState draws the unselected
                        // style; any other value draws SELECTED.
                        ReactionButton(
                            buttonState = if (state.clapState == ClapButtonState.DEFAULT.selectedState) SelectionStyle.DEFAULT else SelectionStyle.SELECTED,
                            label = "",
                            onClick = PostCommentClapClickHandler(state),
                            modifier = Modifier
                                .testTag("CommentClapButton")
                                .constrainAs(cardScoreInfoConstraint) {
                                    end.linkTo(overflowMenuConstraint.start)
                                    top.linkTo(parent.top)
                                },
                            theme = Theme.DARK
                        )
                        // The menu icon takes the top-end corner, and the clap button links its
                        // end to the menu's start, so the two line up right to left.
                        CardComposables.showSheet(
                            trailingIcon = R.drawable.ic_horizontal_menu,
                            textColor = LocalEveColors.current.getGray585858(),
                            modifier = Modifier
                                .testTag("MenuIcon")
                                .constrainAs(overflowMenuConstraint) {
                                    end.linkTo(parent.end)
                                    top.linkTo(parent.top)
                                },
                            onClick = PostCommentMenuOpener(context, isMenuOpen, state)
                        )
                    }
                }
            }

            // Both status texts share one Box aligned to opposite ends, so a failure label and a
            // timestamp can appear together on the same row.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 4.dp, end = 12.dp, bottom = 8.dp)
            ) {
                // Only ERROR comments show the failure text; for other types the start side stays
                // empty.
                if (state.type == PostCommentType.ERROR) {
                    Text(
                        text = stringResource(R.string.failed),
                        modifier = Modifier.wrapContentSize().align(Alignment.CenterStart),
                        color = LocalEveColors.current.getRedF64670(),
                        textAlign = TextAlign.Start,
                        style = LocalTypography.current.caption
                    )
                }
                // Timestamp display depends only on showTimestamp and not on the comment type.
                if (state.showTimestamp) {
                    Text(
                        text = state.timestamp,
                        modifier = Modifier.wrapContentSize().align(Alignment.CenterEnd),
                        color = LocalEveColors.current.getGray585858(),
                        textAlign = TextAlign.Start,
                        style = LocalTypography.current.caption
                    )
                }
            }
        }
    }

    // The dialog is composed outside the card's Box and only while the flag is true; each callback
    // clears the flag first, so the dialog leaves on the next recomposition. Confirming passes the
    // "remove" action, the post, community and comment ids, the feed type name, and an empty
    // callback.
    if (isMenuOpen.value) {
        DeleteConfirmationDialog(
            onConfirm = {
                isMenuOpen.value = false
                state.onOptionClick.invoke("remove", state.postId, state.communityId, state.id, state.feedType.name, {})
            },
            onCancel = {
                isMenuOpen.value = false
            }
        )
    }
}

/**
 * This dialog holds no state of its own: it maps the two callbacks onto the dialog's confirm and
 * cancel actions, and the caller decides when it is shown.
 */
@Composable
fun DeleteConfirmationDialog(
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    AlertDialog(
        title = stringResource(R.string.delete_comment_confirmation),
        message = stringResource(R.string.delete_confirmation_message),
        messageColor = LocalEveColors.current.textPrimary,
        confirmText = stringResource(R.string.delete),
        confirmAction = onConfirm,
        cancelText = stringResource(R.string.cancel),
        cancelAction = onCancel
    )
}
