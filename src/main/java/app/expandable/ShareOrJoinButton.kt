/*
 * Draws the bottom action area by picking one composable from the join state. Four states show a
 * labelled icon button, and every one of them sends taps to the same onShareOrJoinClick, so the
 * caller must work out what the tap means from its own copy of the state. The thoughts state shows
 * a message input field instead. That field gets the mention and hashtag lists and the typing
 * callbacks, and turns a chosen suggestion into a request model that it passes upward. The invalid
 * state only logs an error.
 */
package app.expandable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.autocomplete.AutoCompleteRequestModel
import app.autocomplete.AutoCompleteSuggestion
import app.autocomplete.JoinActionType
import app.dialog.MessageInputField
import kotlinx.collections.immutable.ImmutableList
import timber.log.Timber
import ui.theme.LocalEveColors
import world.eve.coto.R

/**
 * Bottom action: a share or join button, or a field to share thoughts, depending on [bottomType].
 * @param bottomType Current join state
 * @param onShareOrJoinClick Share or Join click listener
 */
@Composable
fun shareOrJoinButton(
    bottomType: JoinActionType,
    useAddThoughtsIcon: Boolean,
    isCompact: Boolean,
    isReadOnly: Boolean,
    mentionList: ImmutableList<AutoCompleteSuggestion>,
    hashtagList: ImmutableList<AutoCompleteSuggestion>,
    onShareOrJoinClick: () -> Unit,
    onFieldActionClicked: () -> Unit,
    onFieldContentChanged: (AutoCompleteRequestModel) -> Unit,
    onHashTagEntered: (String) -> Unit,
    modifier: Modifier = Modifier,
    maxLength: Int = 2000,
    hasLimit: Boolean = false,
    fieldColor: Color = LocalEveColors.current.background,
    borderColor: Color = LocalEveColors.current.getGrayEAEAEA(),
    focusBorderColor: Color = LocalEveColors.current.accent,
    onMentionEntered: (String) -> Unit,
) {
    // Any value not handled below falls to the empty else branch and composes nothing, leaving the
    // area blank.
    when (bottomType) {
        JoinActionType.SHARE_AND_INVITE -> {
            AppleIconButton(
                icon = R.drawable.ic_share_and_invite,
                text = stringResource(R.string.share_and_invite),
                onClick = onShareOrJoinClick,
            )
        }

        // A pending request shows a cancel button, but its tap still goes to the shared
        // onShareOrJoinClick.
        JoinActionType.CANCEL_REQUEST -> {
            AppleIconButton(
                icon = R.drawable.ic_pending,
                text = stringResource(R.string.cancel_request),
                onClick = onShareOrJoinClick,
            )
        }

        // This branch and JOIN use the same icon and differ only in their label.
        JoinActionType.REQUEST_TO_JOIN -> {
            AppleIconButton(
                icon = R.drawable.ic_closed_arrow,
                text = stringResource(R.string.request_to_join),
                onClick = onShareOrJoinClick,
            )
        }

        JoinActionType.JOIN -> {
            AppleIconButton(
                icon = R.drawable.ic_closed_arrow,
                text = stringResource(R.string.join),
                onClick = onShareOrJoinClick,
            )
        }

        JoinActionType.SHARE_YOUR_THOUGHTS -> {
            // Only this branch uses modifier, padded by 8 dp, and the button branches ignore it.
            // The field shows at most 3 lines. When useAddThoughtsIcon is true the action icon is
            // add-thoughts, otherwise send. On a suggestion, the second argument is dropped and
            // onFieldContentChanged runs only if the helper returns a non-null request model.
            MessageInputField(
                modifier = modifier.padding(8.dp),
                hint = stringResource(R.string.share_your_thoughts),
                maxLength = maxLength,
                isCompact = isCompact,
                hasLimit = hasLimit,
                borderColor = borderColor,
                focusBorderColor = focusBorderColor,
                maxLines = 3,
                isReadOnly = isReadOnly,
                actionIcon = if (useAddThoughtsIcon) R.drawable.ic_add_thoughts else R.drawable.ic_send,
                onFieldActionClicked = onFieldActionClicked,
                fieldColor = fieldColor,
                mentionList = mentionList,
                hashtagList = hashtagList,
                onMentionEntered = onMentionEntered,
                onHashTagEntered = onHashTagEntered,
                onSelectSuggestion = { helper, _ ->
                    helper.getDescriptionRequestData()?.let(onFieldContentChanged)
                },
            )
        }

        // Logs the error and emits no UI, so nothing is drawn for this state.
        JoinActionType.INVALID -> {
            Timber.e("Nothing here. Invalid state received")
        }

        else -> {}
    }
}
