/*
 * Draws the screen for editing a community's profile from the view model's state, and sends every
 * edit back to the view model: the header images, the name and description fields, and a box that
 * opens category editing. Picking an image runs in three steps: a header tap, then the
 * image-source sheet, then the picker dialog. Along the way, whichImageToPick records whether the
 * tap was for the profile or the cover image, so the sheet title, the remove action and the picked
 * URI all go to that image. showDialog alone decides whether the picker is composed; the sheet
 * sets it and each pick result clears it.
 */
package caldalia

import ui.theme.LocalShapes
import ui.theme.LocalTypography
import ui.theme.LocalEveColors
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.webdialog.DynamicBottomSheetDialog
import com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.EditCommunityProfileViewModelImpl
import extensions.toColor
import imagepicker.ImageSourceOptions
import kotlinx.coroutines.launch
import app.support.ScrollableColumn
import loading.LoadingOverlay
import app.profile.ImageKind as ImagePickType
import profileheader.ProfileHeaderEditor
import app.profile.ProfileHeaderType
import textfields.AppTextField
import app.ui.compose.TextBlock
import texts.TitleText
import ui.theme.EveTheme
import world.eve.coto.R

/**
 * The view model defaults to the one viewModel() returns for the current owner, so a caller can
 * pass its own for previews or tests.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
fun EditCommunityProfileContent(
    modifier: Modifier = Modifier,
    viewModel: EditCommunityProfileViewModelImpl = viewModel()
) {
    // Each new state the view model emits recomposes the whole screen, including the header, both
    // fields and the category box.
    val state by viewModel.state.collectAsState()
    // Starts hidden; show and hide suspend, so every caller below runs them in coroutineScope.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val coroutineScope = rememberCoroutineScope()
    // True while the image picker dialog should be composed; only the sheet's choose action sets
    // it and only onImagePicked clears it.
    val showDialog = remember { mutableStateOf(false) }
    // Defaults to the profile image, so until a header tap says cover, the sheet title and the
    // remove action both go to the profile image.
    val whichImageToPick = remember { mutableStateOf(ImagePickType.FOR_PROFILE_IMAGE) }
    val keyboardController = LocalSoftwareKeyboardController.current

    // While the sheet is shown, back closes the sheet instead of the screen
    if (sheetState.isVisible) {
        // Registered only while the sheet is visible, so back first hides the sheet and, once it
        // is hidden, falls through to the screen's own back handling.
        BackHandler {
            coroutineScope.launch { sheetState.hide() }
        }
    }

    ScrollableColumn(modifier = modifier) {
        val entities = state.community

        // The header passes isNameValid as dataUpdated; an image tap first records which image it
        // was for and only then shows the sheet, so the title and actions read the right kind.
        ProfileHeaderEditor(
            dataUpdated = state.isNameValid,
            placeholder = R.drawable.ic_profile_placeholder,
            type = ProfileHeaderType.COMMUNITY,
            onBack = { viewModel.onBackClicked() },
            onSave = { viewModel.saveCommunityData() },
            onCancel = { viewModel.discardEditedData() },
            onImageClick = { imageType ->
                whichImageToPick.value = imageType
                coroutineScope.launch { sheetState.show() }
            },
            avatar = entities?.avatar,
            title = entities?.title,
            coverImage = state.community?.coverImage,
            editable = true,
            newProfileImageUri = state.newProfileImageUri,
            newCoverImageUri = state.newCoverImageUri
        )

        // Additional fields
        Column(modifier = Modifier.padding(start = 24.dp, end = 24.dp, bottom = 24.dp)) {

            TitleText(text = stringResource(R.string.communityName))

            Column {
                // The field shows its error styling whenever the input carries an error, and it
                // takes at most 30 characters.
                AppTextField(
                    input = state.communityNameInput,
                    isError = state.communityNameInput.error != null,
                    modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                    colors = TextFieldDefaults.textFieldColors(
                        focusedIndicatorColor = LocalEveColors.current.accent,
                        unfocusedIndicatorColor = LocalEveColors.current.getGrayEAEAEA(),
                        errorIndicatorColor = LocalEveColors.current.getRedF64670(),
                        textColor = LocalEveColors.current.textPrimary,
                        backgroundColor = LocalEveColors.current.getGrayF5F5F5()
                    ),
                    trailingIcon = if (state.communityNameInput.text.isNotEmpty()) {
                        {
                            // Clearing is left to the view model; the icon exists only while there
                            // is text, because the else branch passes null.
                            IconButton(onClick = { viewModel.onCommunityNameCleared() }) {
                                Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                            }
                        }
                    } else {
                        null
                    },
                    onValueChange = { viewModel.onCommunityNameEntered(it) },
                    placeholder = R.string.set_username_placeholder,
                    onImeAction = remember(keyboardController) { { keyboardController?.hide() } },
                    maxLength = 30
                )

                // The naming criteria appear only on an empty field with no error, so they give
                // way to the error text once validation fails.
                if (state.communityNameInput.text.isEmpty() && state.communityNameInput.error == null) {
                    TextBlock(
                        text = stringResource(R.string.community_username_criteria),
                        color = LocalEveColors.current.getGray585858()
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            TitleText(text = stringResource(R.string.description))
            // Multi-line with a fixed 168 dp height; the IME action only hides the keyboard and
            // does nothing if no controller is present.
            AppTextField(
                input = state.communityDescriptionInput,
                singleLine = false,
                onValueChange = { viewModel.onCommunityDescriptionEntered(it) },
                placeholder = R.string.description_prompt,
                onImeAction = remember(keyboardController) { { keyboardController?.hide() } },
                modifier = Modifier.fillMaxWidth().height(168.dp)
            )

            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = stringResource(R.string.category_subcategory),
                color = LocalEveColors.current.getGray585858(),
                style = LocalTypography.current.subTitle2SemiBold
            )

            // The whole box is one tap target that hands category editing to the view model; this
            // screen edits nothing in it itself.
            Box(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
                    .background(LocalEveColors.current.getGrayF5F5F5(), LocalShapes.current.medium)
                    .clickable { viewModel.openEditCategorySubCategory() }
            ) {
                Column {
                    // Reads the edited copy, changedCommunity, rather than community, so an
                    // unsaved category change already shows here; with no category the title is
                    // empty.
                    val categoryTitle = state.changedCommunity?.category?.title ?: ""
                    Text(
                        text = categoryTitle,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                        color = state.changedCommunity?.category?.defaultColor?.toColor()
                            ?: LocalEveColors.current.textPrimary
                    )
                    Divider(color = LocalEveColors.current.getGrayEAEAEA(), thickness = 1.dp)

                    // Each subcategory takes the category's colour, or textPrimary when the
                    // category or its colour is missing.
                    state.changedCommunity?.subCategories?.forEachIndexed { index, subCategory ->
                        Text(
                            text = subCategory.title,
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                            color = state.changedCommunity?.category?.defaultColor?.toColor()
                                ?: LocalEveColors.current.textPrimary
                        )

                        // Add divider except for the last item
                        if (index < state.changedCommunity?.subCategories!!.size - 1) {
                            // Only rows before the last get a divider: with 3 subcategories, index
                            // 0 and 1 pass 1 < 2 and 0 < 2, while index 2 fails 2 < 2.
                            Divider(color = LocalEveColors.current.getGrayEAEAEA(), thickness = 1.dp)
                        }
                    }
                }
            }
        }
    }

    // Only the cover kind gets the cover title; every other value, including the default, shows
    // the profile-picture title.
    val sheetTitle = if (whichImageToPick.value == ImagePickType.FOR_COVER_IMAGE) {
        stringResource(R.string.set_cover_image)
    } else {
        stringResource(R.string.set_profile_picture)
    }

    // Passing isDismissible as false turns off the sheet's gestures, since gestures need both
    // draggable and cancellable, so a swipe can't close it; only remove, cancel, a completed pick
    // or back hide it.
    DynamicBottomSheetDialog(
        sheetState = sheetState,
        content = {
            ImageSourceOptions(
                onRemoveImage = {
                    if (whichImageToPick.value == ImagePickType.FOR_PROFILE_IMAGE) {
                        // Removal is sent as an empty string for whichever image the sheet was
                        // opened for, and the sheet is then hidden.
                        viewModel.onProfileImageSelected("")
                    } else {
                        viewModel.onCoverImageSelected("")
                    }
                    coroutineScope.launch { sheetState.hide() }
                },
                onChooseImage = remember(showDialog) { { showDialog.value = true } },
                onCancel = { coroutineScope.launch { sheetState.hide() } }
            )
        },
        backgroundColor = Color.Transparent,
        isDismissible = false,
        title = sheetTitle
    )

    // Show image picker dialog
    if (showDialog.value) {
        // A null result, meaning nothing was picked, leaves both images and the sheet as they
        // were, but showDialog is still reset afterwards so the picker closes either way;
        // dismissing the picker goes through the same back path as the header.
        ImagePickedHandler(
            onImagePicked = {
                if (it != null) {
                    val uriString = it.toString()
                    // Only the profile and cover kinds get the URI; any other kind stores nothing,
                    // yet the sheet is still hidden.
                    if (whichImageToPick.value == ImagePickType.FOR_PROFILE_IMAGE) {
                        viewModel.onProfileImageSelected(uriString)
                    } else if (whichImageToPick.value == ImagePickType.FOR_COVER_IMAGE) {
                        viewModel.onCoverImageSelected(uriString)
                    }

                    coroutineScope.launch {
                        sheetState.hide()
                    }
                }
                showDialog.value = false
            },
            onDismiss = {
                viewModel.onBackClicked()
            }
        )
    }

    // The overlay is emitted after the content and the sheet, for as long as the view model
    // reports loading.
    if (state.isLoading) {
        LoadingOverlay()
    }
}
