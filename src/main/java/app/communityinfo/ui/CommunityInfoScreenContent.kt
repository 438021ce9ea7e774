/*
 * Draws the community-info step of community creation inside a caller's column: a trail bar, a
 * profile image picker, a name field with a clear button, and a description area. The caller owns
 * the state: imageUriState and communityNameState are read and written here, and uiState supplies
 * the name assist text. Each name edit updates communityNameState first and then reports to the
 * view model, while the description goes straight to the view model. Tapping the image hands
 * pickerLauncher, coroutineScope and imageSheetState to HideKeyboardAndLaunch.
 */
package app.communityinfo.ui

import ui.theme.LocalEveColors
import android.net.Uri
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zalroria.coto.features.createcommunity.communityinfo.presentations.models.CreateCommunityUiState
import com.zalroria.coto.features.createcommunity.communityinfo.presentations.viewmodels.CreateCommunityViewModelImpl
import com.zalroria.coto.ui.compositions.cards.ProfileImage
import app.textfield.InputField
import kotlinx.coroutines.CoroutineScope
import app.ui.compose.TitledText
import textfields.AppTextField
import textfield.TextArea
import trailbar.TrailBarComposable
import world.eve.coto.R

/**
 * The properties are public and are captured by the lambdas built in invoke, so the field
 * callbacks write straight into the caller's MutableState objects.
 */
class CommunityInfoScreenContent(
    val imageUriState: MutableState<Uri>,
    val communityNameState: MutableState<String>,
    val focusRequester: FocusRequester,
    val pickerLauncher: FocusManager,
    val coroutineScope: CoroutineScope,
    val imageSheetState: ModalBottomSheetState,
    val uiState: State<CreateCommunityUiState>,
    val viewModel: CreateCommunityViewModelImpl,
) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        val modifier = Modifier
        Spacer(modifier.height(12.dp))
        TrailBarComposable(4, 2)
        // One 36 dp gap is reused above the image and above the name title, so both sections keep
        // the same spacing.
        val titleSpacing = 36f
        Spacer(modifier.height(titleSpacing.dp))

        // ── Upload image ──────────────────────────────────────────────────────
        val imageUri = imageUriState.value
        val uploadImageText = stringResource(R.string.add_display_picture)
        val imageModifier = with(columnScope) {
            modifier.fillMaxWidth(1.0f).padding(top = 16.dp).align(Alignment.CenterHorizontally)
        }
        ProfileImage(
            imageUri,
            uploadImageText,
            HideKeyboardAndLaunch(pickerLauncher, coroutineScope, imageSheetState),
            imageModifier,
        )

        // ── Community name ────────────────────────────────────────────────────
        Spacer(modifier.height(titleSpacing.dp))
        TitledText(stringResource(R.string.enter_community_name))
        Spacer(modifier.height(8.dp))
        val nameState = communityNameState
        val communityName = nameState.value
        val communityNameAssistText = uiState.value.communityNameAssistText
        // The assist text is a string resource id, and null means there is no assist text.
        // Otherwise it is resolved here, because stringResource needs composition.
        val assistText = if (communityNameAssistText == null) null else stringResource(communityNameAssistText)
        val nameInput = InputField(communityName, assistText)
        val nameModifier = modifier.fillMaxWidth(1.0f).focusRequester(focusRequester)
        val viewModel = this.viewModel
        // Clear button is shown only while a name is entered
        val trailContent: (@Composable () -> Unit)? = if (nameState.value.isNotEmpty()) {
            {
                IconButton(
                    {
                        // The field is emptied before the view model is told, so the next
                        // recomposition finds an empty name and drops this button.
                        nameState.value = ""
                        viewModel.onCommunityNameCleared()
                    },
                    content = CommunityInfoComposables.closeIconContent,
                )
            }
        } else {
            null
        }
        val appColors = LocalEveColors.current
        val fieldBackground = appColors.fieldBackground()
        val fieldCursor = appColors.fieldCursor()
        val fieldIndicator = appColors.fieldIndicator()
        // Only the text, disabled text, background, cursor and focused indicator colors come from
        // the theme. Every other color keeps its TextFieldDefaults value.
        val textFieldColors: TextFieldColors = TextFieldDefaults.textFieldColors(
            textColor = appColors.fieldText(),
            disabledTextColor = appColors.fieldDisabledText(),
            backgroundColor = fieldBackground,
            cursorColor = fieldCursor,
            focusedIndicatorColor = fieldIndicator,
        )
        // Input is capped at 30 characters, and the IME action does nothing.
        AppTextField(
            input = nameInput,
            onValueChange = { newVal: String ->
                nameState.value = newVal
                viewModel.onCommunityNameEntered(newVal)
            },
            placeholder = R.string.unique_name_for_your_community,
            onImeAction = {},
            modifier = nameModifier,
            trailingIcon = trailContent,
            maxLength = 30,
            colors = textFieldColors,
        )

        // ── Description ───────────────────────────────────────────────────────
        Spacer(modifier.height(64.dp))
        // The description is not kept in local state. Each change is passed only to the view model
        // through onCommunityDescriptionEntered.
        TextArea(
            stringResource(R.string.community_bio),
            InputField(),
            { description: String -> viewModel.onCommunityDescriptionEntered(description) },
            R.string.description_prompt,
            {},
            modifier.fillMaxWidth(1.0f).height(168.dp),
        )
    }
}
