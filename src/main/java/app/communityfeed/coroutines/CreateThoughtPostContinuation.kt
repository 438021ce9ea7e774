/*
 * Creates a text post in the current community from the feed's description details and reports the
 * outcome back to the view model. It first sets isLoading and closes the thought bottom sheet. It
 * then sends the request through communityRepository. On success it logs, tracks a "post" event
 * and launches the success handler. On failure it hands the error to onFailure.
 */
package app.communityfeed.coroutines

import app.core.result.Result2
import com.zalroria.coto.apis.community.main.domain.models.CreatePostRequestParams
import com.zalroria.coto.domain.models.post.ContentType
import com.zalroria.coto.domain.models.post.Embed
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import timber.log.Timber

class CreateThoughtPostContinuation(
    private val viewModel: CommunityFeedViewModel,
    private val text: String
) {
    suspend operator fun invoke() {

        // This runs before the repository call, so the UI shows loading and the sheet is already
        // closed while the request is in flight.
        viewModel.uiState.update { current ->
            current.copy(isLoading = true, isThoughtActionBottomSheetOpen = false)
        }
        val communityId = viewModel.communityId.value
        // This is read after the update above. Text and embeds come from the current description
        // details, while the channel comes from the passed-in text (the active channel id).
        val uiState = viewModel.uiState.value.descriptionDetails

        // createPost suspends until a Result2 comes back. The post has kind ContentType.TEXT with
        // an empty title and no assets, and each description embed is copied field by field into a
        // request Embed.
        val result = viewModel.communityRepository.createPost(
            createPostRequestParams = CreatePostRequestParams(
                communityId = communityId,
                title = "",
                description = uiState.rawString,
                textReadable = uiState.inputString,
                kind = ContentType.TEXT.value,
                channelId = text,
                assetIds = emptyList(),
                embeds = uiState.embedList.map { embed ->
                    Embed(
                        location = embed.location,
                        length = embed.length,
                        type = embed.type.value,
                        title = embed.title,
                        id = embed.id
                    )
                }
            )
        )
        when (result) {
            is Result2.Success -> {
                val post = result.value
                Timber.i("onCreatePostSuccess")
                // The community id and the new post's id.
                val params = buildMap<String, Any> {
                    // The community id is read again at success time rather than reusing the value
                    // read before the call.
                    put("community_id", viewModel.communityId.value)
                    put("post_id", post.id)
                }
                viewModel.tracker.track(eventName = "post", properties = params)
                // The success handler runs in a new coroutine on the main dispatcher, so invoke
                // returns without waiting for it.
                viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
                    CreatePostSuccessHandler(viewModel)()
                }
            }

            is Result2.Failure -> {
                // On failure no tracking event is sent, and the error goes straight to the view
                // model.
                viewModel.onFailure(throwable = result.error)
            }
        }
    }
}
