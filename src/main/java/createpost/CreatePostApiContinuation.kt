/*
 * Publishes a post built from the current create-post UI state. The function first marks the state
 * as loading. It then builds request params from a snapshot of that state and sends them through
 * the content validator. On success it records a "publish_now" tracking event and launches the
 * success handler on the main dispatcher. On failure the error goes to showGenericError.
 */
package createpost

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.apis.community.main.domain.models.CreatePostRequestParams
import com.zalroria.coto.domain.models.post.Embed
import com.zalroria.coto.features.createpost.presentation.viewmodel.CreatePostViewModelImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.core.result.Result2

internal suspend fun CreatePostViewModelImpl.createPostApiContinuation() {
    uiState.update { it.copy(isLoading = true) }

    // The state is read after the loading update, so this snapshot already has isLoading set to
    // true.
    with(uiState.value) {
        // Title and both description forms are trimmed. The raw string and the readable input
        // string go to separate fields, and each embed is copied into a domain Embed that carries
        // its type's value.
        val createPostRequestParams = CreatePostRequestParams(
            communityId = communityId,
            channelId = channelId,
            title = createPost.postName.trim(),
            description = descriptionDetails.rawString.trim(),
            textReadable = descriptionDetails.inputString.trim(),
            kind = contentType.value,
            assetIds = assetList.toList(),
            embeds = descriptionDetails.embedList.map { embed ->
                Embed(
                    location = embed.location,
                    length = embed.length,
                    type = embed.type.value,
                    title = embed.title,
                    id = embed.id
                )
            }
        )

        when (
            val createPostResult = contentValidator.createPost(
                createPostRequestParams = createPostRequestParams,
            )
        ) {
            is Result2.Success -> {
                tracker.track(
                    "publish_now",
                    properties = mapOf(
                        "community_id" to uiState.value.communityId,
                        "post_id" to createPostResult.value.id
                    )
                )
                // Runs as a new coroutine in viewModelScope on the main dispatcher, and passes
                // this view model itself to the success handler.
                viewModelScope.launch(dispatcherProvider.main) { onCreatePostSuccess(this@createPostApiContinuation) }
            }
            is Result2.Failure -> {
                showGenericError(createPostResult.error)
            }
        }
    }
}
