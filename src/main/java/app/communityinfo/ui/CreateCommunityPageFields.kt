/*
 * Lays out the create-community page's picture and its two text fields. The name field is fully
 * controlled by the caller: its text, clear button and error come in through nameState,
 * enableClear and errorMsg, and edits go out through onNameChanged. The description keeps its own
 * text in state held by this composition, and it forwards each edit to onDescriptionChanged. The
 * caller also owns the FocusRequester, so it decides when the name field takes focus.
 */
package app.communityinfo.ui

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.textfield.InputField
import com.zalroria.coto.ui.compositions.cards.ProfileImage
import textfields.AppTextField
import texts.TitleText
import ui.theme.LocalEveColors
import world.eve.coto.R

/** The community's picture (the picked one, else a placeholder) with the text that asks for one. */
@Composable
fun CreateCommunityPageImage(
    selectedUri: MutableState<Uri>,
    onImageUpdateBtnClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // selectedUri.value is read during composition, so writing a new Uri into the MutableState
    // recomposes the image with the new picture.
    ProfileImage(
        selectedUri.value,
        stringResource(R.string.add_display_picture),
        onImageUpdateBtnClicked,
        modifier.fillMaxWidth().padding(top = 16.dp),
    )
}

/**
 * The community's name (at most 30 characters, cleared by its button while enableClear; errorMsg is
 * the assist text's resource) and its description.
 */
@Composable
fun CreateCommunityPageInfoFields(
    nameState: MutableState<String>,
    enableClear: Boolean,
    onClearClicked: () -> Unit,
    onNameChanged: (String) -> Unit,
    errorMsg: Int?,
    focusRequester: FocusRequester,
    onDescriptionChanged: (String) -> Unit,
) {
    // Remember keeps the description across recompositions, but it starts empty again if these
    // fields leave composition and come back. The caller sees the text only through
    // onDescriptionChanged.
    val description = remember { mutableStateOf("") }
    TitleText(text = stringResource(R.string.enter_community_name))
    Spacer(Modifier.height(8.dp))
    // The field shows nameState's value but never writes it, so typed text appears only if
    // onNameChanged updates nameState. When errorMsg is null, no error string is looked up.
    AppTextField(
        input = InputField(nameState.value, errorMsg?.let { stringResource(it) }),
        onValueChange = onNameChanged,
        placeholder = R.string.unique_name_for_your_community,
        modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
        trailingIcon = if (enableClear) {
            {
                // The close button is composed only while enableClear is true; otherwise the field
                // gets no trailing icon at all.
                IconButton(onClick = onClearClicked) {
                    Icon(painterResource(R.drawable.ic_close_icon), stringResource(R.string.content_description_close_icon), Modifier.size(20.dp))
                }
            }
        } else null,
        maxLength = 30,
    )
    Spacer(Modifier.height(16.dp))
    TitleText(text = stringResource(R.string.community_bio))
    Spacer(Modifier.height(8.dp))
    // Each edit is stored locally before it is forwarded, so the field redraws from its own state
    // even if the callback ignores the text.
    AppTextField(
        input = InputField(description.value),
        onValueChange = { description.value = it; onDescriptionChanged(it) },
        placeholder = R.string.description_prompt,
        modifier = Modifier.fillMaxWidth().height(168.dp),
        singleLine = false,
    )
}
