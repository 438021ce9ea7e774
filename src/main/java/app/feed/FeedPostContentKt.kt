/*
 * Draws the full-screen body of a feed post from one FullScreenState. From top to bottom it shows
 * the community header, the tagged description, the author and clap row, the like and comment
 * counts, and, for members only, a comment field. The state is only read here, and every user
 * action leaves through a callback. Some callbacks are wrapped to fit the callee, such as turning
 * a ClapButtonState into its isClapped flag or hiding the keyboard after a send. renderTaggedText
 * wraps the mention and hashtag maps in ImmutableMap and sends hyperlink taps to the external
 * browser.
 */
package app.feed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import app.autocomplete.AutoCompleteRequestModel
import app.dialog.PostDescription
import app.expandable.shareOrJoinButton
import app.feed.engagement.renderClapButtonRow as PostAuthorRow
import app.feed.engagement.renderLikesAndComments
import app.general.extensions.openExternalBrowser
import app.support.ContentContainer
import app.ui.model.JoinActionResolver
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.ClapButtonState
import feedpost.state.FullScreenState
import app.immutable.ImmutableMap
import ui.theme.LocalEveColors

/**
 * The opt-in covers LocalSoftwareKeyboardController, which is used to hide the keyboard after a
 * comment is sent.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun renderFeedPost(
    onCloseTap: () -> Unit,
    sharedState: FullScreenState,
    onCommunityJoinClicked: () -> Unit,
    onCommunityNameClicked: () -> Unit,
    onMentionClicked: (userName: String) -> Unit,
    onTagClicked: (tag: String) -> Unit,
    onAvatarClicked: () -> Unit,
    clapped: (Boolean) -> Unit,
    onPostOptionClick: (id: String) -> Unit,
    onPostViewMenuClick: () -> Unit,
    seeAllLikes: () -> Unit,
    seeAllComments: () -> Unit,
    disableTextClearer: () -> Unit,
    onCommentSendClicked: () -> Unit,
    onFieldContentUpdated: (AutoCompleteRequestModel) -> Unit,
    fetchTrendingHashtags: (text: String) -> Unit,
    fetchMentionUserNames: (text: String) -> Unit,
    modifier: Modifier = Modifier
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val colors = LocalEveColors.current
    // The vertical gradient runs from the accent color at the top, through coral, to pink at the
    // bottom.
    val gradient = listOf(
        colors.accent,
        colors.getCoralFF7A6A(),
        colors.getPinkFF90B3()
    )

    // The background is applied before the padding, so the gradient also fills the 16, 32, 16 and
    // 8 dp margins (start, top, end, bottom).
    Column(
        modifier = modifier
            .background(Brush.verticalGradient(gradient))
            .padding(16.dp, 32.dp, 16.dp, 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title is prefixed with "@", so a communityName of "cats" is shown as "@cats".
        renderCommunityHeader(
            title = "@" + sharedState.communityName,
            participationState = sharedState.participationState,
            joiningType = sharedState.joiningType,
            onClose = onCloseTap,
            onCTAClicked = onCommunityJoinClicked,
            onCommunityNameClicked = onCommunityNameClicked
        )

        Spacer(modifier = Modifier.height(8.dp))

        // weight(1f) lets the description take all the vertical space the other children leave,
        // which pushes the author row and counts to the bottom.
        renderTaggedText(
            text = sharedState.postContentDescription,
            mentions = sharedState.mentionList,
            tags = sharedState.hashtagList,
            onMentionClicked = onMentionClicked,
            onTagClicked = onTagClicked,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        )
        Spacer(modifier = Modifier.height(8.dp))

        // The adapter passes on only isClapped. Keying remember on clapped rebuilds it only when a
        // new callback arrives, so the row gets the same instance across recompositions.
        val onClap = remember<(ClapButtonState) -> Unit>(clapped) {
            { clapped(it.isClapped) }
        }
        // The arguments are positional, so their order must match the row's parameter list.
        // onPostOptionClick fills two slots, and the slot after ownerUiState gets null.
        PostAuthorRow(
            sharedState.avatarName,
            sharedState.avatarUrl,
            onAvatarClicked,
            onClap,
            sharedState.isClapped,
            sharedState.gainButtonIconUrl,
            sharedState.gainButtonText,
            sharedState.gainShareDescriptionText,
            onPostOptionClick,
            onPostViewMenuClick,
            onPostOptionClick,
            sharedState.ownerUiState,
            null,
            Modifier.fillMaxWidth(),
            true
        )
        Spacer(modifier = Modifier.height(8.dp))
        Divider(color = colors.getGrayEAEAEA())
        Spacer(modifier = Modifier.height(8.dp))

        renderLikesAndComments(
            likesCount = sharedState.clapCount,
            commentsCount = sharedState.commentsCount,
            onLikesClicked = seeAllLikes,
            onCommentsClicked = seeAllComments,
            modifier = Modifier.fillMaxWidth(),
            textColor = colors.getGray585858()
        )

        // The comment field is shown only when participationState is a MemberResolver; anyone else
        // sees no field at all.
        if (sharedState.participationState is JoinActionResolver.MemberResolver) {
            val commentState = sharedState.resolveBottomType()
            // The flag is copied into a local before the callback runs, so the field below still
            // receives true in this pass even if disableTextClearer resets the state.
            val shouldClearText = sharedState.clearText
            if (shouldClearText) {
                disableTextClearer()
            }
            // Keyed on both inputs, the send action runs the caller's callback and then hides the
            // keyboard. If no keyboard controller is available, ?. skips the hide step.
            val onSend = remember<() -> Unit>(onCommentSendClicked, keyboardController) {
                {
                    onCommentSendClicked()
                    keyboardController?.hide()
                }
            }
            // The adapter accepts a nullable model and forwards only non-null ones, so a null
            // update is dropped.
            val onContentUpdated = remember(onFieldContentUpdated) {
                { model: AutoCompleteRequestModel? ->
                    if (model != null) {
                        onFieldContentUpdated(model)
                    }
                }
            }
            // EmptyUnitFunction fills a callback slot that should do nothing here. The two false
            // flags and the other arguments are positional as well.
            shareOrJoinButton(
                commentState,
                false,
                false,
                shouldClearText,
                sharedState.suggestedMentions,
                sharedState.suggestedHashtags,
                EmptyUnitFunction,
                onSend,
                onContentUpdated,
                fetchTrendingHashtags,
                fieldColor = colors.textPrimary,
                onMentionEntered = fetchMentionUserNames
            )
        }
    }
}

/**
 * Shows a non-expandable post description in a vertically centered container. Mention, hashtag and
 * hyperlink taps are routed to their handlers.
 */
@Composable
fun renderTaggedText(
    text: String,
    mentions: LinkedHashMap<String, String>,
    tags: LinkedHashMap<String, String>,
    onMentionClicked: (userName: String) -> Unit,
    onTagClicked: (tag: String) -> Unit,
    modifier: Modifier = Modifier
) {
    ContentContainer(
        modifier = modifier,
        verticalArrangement = Arrangement.Center
    ) {
        // The context is read here so that a hyperlink tap can be bound to
        // context::openExternalBrowser.
        val context = LocalContext.current
        PostDescription(
            text = text,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            expandable = false,
            onMentionClick = onMentionClicked,
            onHashtagClick = onTagClicked,
            onHyperlinkClick = context::openExternalBrowser,
            mentionHashmap = ImmutableMap(mentions),
            hashtagHashmap = ImmutableMap(tags)
        )
    }
}
