/*
 * Shows a preview image, then hosts a platform EditText through AndroidView. Its
 * AutoCompleteViewHelper callbacks feed the view model: errors go to setInputHashtagError, mention
 * and hashtag queries go to fetch calls, and every edit goes to descriptionText and
 * onDescriptionChanged. The view model's resulting screenState then drives the error caption below
 * the field. The EditText and its callbacks are created once by the factory, and later
 * recompositions do not rebuild them.
 */
package createpost.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.lifecycle.viewModelScope
import createpost.fetchMentionUserNamesContinuation
import createpost.fetchTrendingHashtagsContinuation
import kotlinx.coroutines.launch
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import android.net.Uri
import app.autocomplete.TagValidationError
import app.createpost.CreatePostUiState
import description.autocomplete.AutoCompleteViewHelper
import app.image.CloudinaryAwareImage
import android.widget.EditText
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.widget.doAfterTextChanged
import com.zalroria.coto.features.createpost.presentation.viewmodel.CreatePostViewModelImpl
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * The post being composed: the picked picture (or the video's cover) and the description field,
 * whose mentions, hashtags and links the autocomplete helper styles; more than 30 hashtags show an
 * error and keep Publish off.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalFoundationApi::class)
@Composable
fun CreatePostDescriptionContent(
    screenWidth: Dp,
    contentWidth: Double,
    descriptionText: MutableState<String>,
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
    bringIntoViewRequester: BringIntoViewRequester,
    screenState: CreatePostUiState,
    viewModel: CreatePostViewModelImpl,
    hashtagText: MutableState<String>,
) {
    // The thumbnail wins unless it is Uri.EMPTY or an empty string. For example, an empty
    // thumbnail with a set mediaUri shows the media itself.
    val preview = screenState.thumbnailUri.takeIf { it != Uri.EMPTY && it.toString().isNotEmpty() } ?: screenState.mediaUri
    // mediaUri can be empty too, and then no image is drawn.
    if (preview != Uri.EMPTY && preview.toString().isNotEmpty()) {
        // The height is 60% of the screen width, padding included: a 400dp screen gives a 240dp
        // box.
        CloudinaryAwareImage(
            imageUrl = preview.toString(),
            modifier = Modifier.width(contentWidth.dp).height(screenWidth * 0.6f).padding(vertical = 8.dp),
            contentScale = ContentScale.Crop,
            showPlayIcon = screenState.contentType == com.zalroria.coto.domain.models.post.ContentType.VIDEO,
        )
    }
    // There is no update block, so the lambdas captured when the view is created are the ones used
    // for its whole life.
    AndroidView(
        factory = { context ->
            EditText(context).apply {
                hint = context.getString(R.string.post_description_hint)
                val helper = AutoCompleteViewHelper(this, null, true)
                // The error reaches the view model, whose inputHashtagErrorType then decides
                // whether the caption below shows.
                helper.onErrorChanged = { _, error -> viewModel.setInputHashtagError(error) }
                // Each query launches its own coroutine and no job is kept, so an earlier fetch is
                // not cancelled by a later one.
                helper.onMentionQuery = { _, query -> viewModel.viewModelScope.launch { viewModel.fetchMentionUserNamesContinuation(query) } }
                helper.onHashtagQuery = { _, query, _ -> viewModel.viewModelScope.launch { viewModel.fetchTrendingHashtagsContinuation(query) } }
                // This runs after every change to the text, whether it comes from typing or from a
                // programmatic set.
                doAfterTextChanged {
                    // The parsed data comes from the helper rather than the raw Editable, so
                    // onDescriptionChanged receives the helper's view of the description.
                    val details = helper.getDescriptionRequestData()
                    // The Compose state is updated before the view model is told of the change.
                    descriptionText.value = details.inputString
                    viewModel.onDescriptionChanged(details)
                }
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .bringIntoViewRequester(bringIntoViewRequester),
    )
    // Only TAGS_COUNT_EXCEEDED shows a caption here; other validation errors show nothing in this
    // spot.
    if (screenState.inputHashtagErrorType == TagValidationError.TAGS_COUNT_EXCEEDED) {
        Text(
            text = stringResource(R.string.hashtag_limit_exceeded),
            color = LocalEveColors.current.getRedF64670(),
            style = LocalTypography.current.caption,
        )
    }
}
