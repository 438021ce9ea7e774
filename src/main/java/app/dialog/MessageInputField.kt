/*
 * Draws a rounded, bordered row holding a SuggestionField, an optional character counter and an
 * action icon button. Focus reported by the field drives the border color, and the count shown in
 * the counter is kept in local state. The field's viewDetails callback updates that count first
 * and then passes the same helper and error on to onSelectSuggestion. The caller's mention and
 * hashtag lists are wrapped in app.immutable.ImmutableList before they reach the field.
 */
package app.dialog

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.autocomplete.AutoCompleteSuggestion
import app.autocomplete.TagValidationError
import app.immutable.ImmutableList
import description.autocomplete.MultiAutoCompleteHost
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

/**
 * A bordered message field: [SuggestionField] with mention and hashtag suggestions, and an action
 * icon that calls [onFieldActionClicked]. The border takes [focusBorderColor] while the field has
 * focus.
 */
@Composable
fun MessageInputField(
    hint: String,
    @DrawableRes actionIcon: Int,
    mentionList: kotlinx.collections.immutable.ImmutableList<AutoCompleteSuggestion>,
    hashtagList: kotlinx.collections.immutable.ImmutableList<AutoCompleteSuggestion>,
    onFieldActionClicked: () -> Unit,
    onMentionEntered: (String) -> Unit,
    onHashTagEntered: (String) -> Unit,
    onSelectSuggestion: (MultiAutoCompleteHost, TagValidationError) -> Unit,
    modifier: Modifier = Modifier,
    maxLength: Int = 2000,
    isCompact: Boolean = false,
    hasLimit: Boolean = false,
    borderColor: Color = LocalEveColors.current.getGrayEAEAEA(),
    focusBorderColor: Color = LocalEveColors.current.accent,
    fieldColor: Color = LocalEveColors.current.background,
    maxLines: Int = 1,
    isReadOnly: Boolean = false,
) {
    // Remembered across recompositions and set from the field's hasFocus, so it also stays true
    // while a child of the field holds focus; it picks focusBorderColor over borderColor.
    var isFocused by remember { mutableStateOf(false) }
    // Starts at 0 and changes only inside viewDetails, so the counter reads 0/2000 with the
    // defaults until that callback first runs; a null description request or a null inputString
    // also gives 0.
    var length by remember { mutableStateOf(0) }
    // One shape serves both the background and the border, so their corners match: 8dp when
    // compact, 12dp otherwise.
    val shape = RoundedCornerShape(if (isCompact) 8.dp else 12.dp)
    // Padding comes after the border, so the border runs along the outer edge and only the content
    // is inset; there is no end padding, so the icon button sits at the end edge.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(fieldColor, shape)
            .border(1.dp, if (isFocused) focusBorderColor else borderColor, shape)
            .padding(start = 12.dp, top = if (isCompact) 2.dp else 6.dp, bottom = if (isCompact) 2.dp else 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the field whatever width is left after the counter and the icon button.
        SuggestionField(
            hint = hint,
            mentionList = ImmutableList(mentionList),
            hashtagList = ImmutableList(hashtagList),
            onMentionedEntered = onMentionEntered,
            onHashTagEntered = onHashTagEntered,
            viewDetails = { helper, error ->
                length = helper.getDescriptionRequestData()?.inputString?.length ?: 0
                onSelectSuggestion(helper, error)
            },
            modifier = Modifier
                .weight(1f)
                .onFocusChanged { isFocused = it.hasFocus },
            maxLines = maxLines,
            maxCharLimit = maxLength,
        )
        // The count shows only for a limited field.
        if (hasLimit) {
            // With 12 characters typed and the default limit, this reads "12/2000".
            Text(text = "$length/$maxLength", style = LocalTypography.current.captionBold)
        }
        // Read-only mode disables only this button, and a click calls onFieldActionClicked
        // directly.
        IconButton(onClick = onFieldActionClicked, enabled = !isReadOnly) {
            // An Unspecified tint keeps the drawable's own colors, and the null content
            // description gives the icon no accessibility label.
            Icon(painter = painterResource(actionIcon), contentDescription = null, tint = Color.Unspecified)
        }
    }
}
