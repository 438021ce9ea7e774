/*
 * Holds the state of the post composer and turns user actions into state changes, publishing and
 * navigation. Every action writes through one state flow, which is exposed under three names, by
 * copying the current state. Publishing branches on the stored media URI: with none it calls the
 * create-post step directly, and otherwise it starts a media upload of image or video kind. The
 * publish button's enabled flag is recomputed from both the description text and the hashtag error
 * whenever either one changes. Errors go to the companion's handler, which clears loading and
 * assets and emits an error event.
 */
package com.zalroria.coto.features.createpost.presentation.viewmodel

import app.tracking.AnalyticsTracker
import app.autocomplete.TagValidationError
import com.zalroria.coto.domain.errors.ErrorState
import createpost.BaseFlowViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatcher.CoroutineDispatcherProvider
import flow.Emitter
import app.event.CommentEvent
import app.general.extensions.ScreenEvent2 as ScreenEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import app.navigation.NavigationRouter
import app.createpost.CreatePostUiState
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.autocomplete.AutoCompleteRequestModel
import com.zalroria.coto.domain.models.post.AssetKind
import com.zalroria.coto.domain.models.post.ContentType
import com.zalroria.coto.presentation.navigation.models.Screen
import createpost.createPostApiContinuation
import createpost.uploadAssetApi
import kotlinx.coroutines.launch
import navigation.toDestination
import validation.ContentValidator
import validation.PermissionChecker
import drafts.DraftStore
import location.LocationProvider
import postusecases.FileResolver
import postusecases.HashtagSearcher
import postusecases.MentionSearcher
import upload.MediaUploader
import world.eve.coto.R

@HiltViewModel
@Suppress("TooManyFunctions")
class CreatePostViewModelImpl @Inject constructor(
    val eventBus: Emitter<CommentEvent>,
    val navigator: NavigationRouter,
    val dispatcherProvider: CoroutineDispatcherProvider,
    val mediaUploader: MediaUploader,
    val locationProvider: LocationProvider,
    val draftStore: DraftStore,
    val hashtagSearcher: HashtagSearcher,
    val mentionSearcher: MentionSearcher,
    val contentValidator: ContentValidator,
    val permissionChecker: PermissionChecker,
    val fileResolver: FileResolver,
    val tracker: AnalyticsTracker
) : BaseFlowViewModel() {

    val _uiState = MutableStateFlow(CreatePostUiState.DEFAULT)
    val uiState: MutableStateFlow<CreatePostUiState> get() = _uiState
    /**
     * uiState and state return the same flow object as _uiState, so a write through any of them is
     * seen by all three.
     */
    val state: MutableStateFlow<CreatePostUiState> get() = _uiState

    /**
     * Publish: a post with a picture or a video uploads its media first (the upload then
     * publishes); a text post is published at once. Ignored while a publish is under way.
     */
    fun onCreatePostPressed() {
        // The snapshot is taken before the launch, so the branch below uses this value even if the
        // state changes before the coroutine runs.
        val current = _uiState.value
        // Taps while isLoading is true do nothing. This method does not set the flag itself.
        if (current.isLoading) return
        viewModelScope.launch(dispatcherProvider.main) {
            // Any content type other than VIDEO is uploaded with the IMAGE kind.
            when {
                // Either test sends the post down the text-only path, which publishes without
                // uploading anything.
                current.mediaUri == Uri.EMPTY || current.mediaUri.toString().isEmpty() -> createPostApiContinuation()
                else -> uploadAssetApi(
                    this@CreatePostViewModelImpl,
                    if (current.contentType == ContentType.VIDEO) AssetKind.VIDEO else AssetKind.IMAGE,
                    "",
                    current.mediaUri.toString(),
                )
            }
        }
    }

    /** The text of the description field, its mentions and hashtags; publishing needs some text. */
    fun onDescriptionChanged(descriptionDetails: AutoCompleteRequestModel) {
        // enableNext needs non-blank text and no hashtag error. For example, "  " with NO_ERROR
        // gives false, while "hi" with NO_ERROR gives true.
        _uiState.update {
            it.copy(
                descriptionDetails = descriptionDetails,
                enableNext = descriptionDetails.inputString.isNotBlank() && it.inputHashtagErrorType == TagValidationError.NO_ERROR
            )
        }
    }

    /** Back asks whether to leave; discarding the question stays, confirming leaves. */
    fun onBackPressed() = onShowAlertDialog(true)

    /**
     * Hides the dialog and stays on the screen.
     */
    fun onDiscardClicked() = onShowAlertDialog(false)

    fun onLeaveConfirmed() {
        // The dialog flag is cleared before leaving, so the state does not keep it shown.
        onShowAlertDialog(false)
        navigator.navigate(Screen.Back().toDestination())
    }

    /**
     * Passes this view model to the companion handler, which writes into its state.
     */
    fun showGenericError(error: Throwable) = showGenericError(this, error)
    /**
     * Empties both suggestion lists in a single state update.
     */
    fun clearMentionAndHashtagData() {
        _uiState.update {
            it.copy(
                mentionList = emptyList(),
                hashtagList = emptyList()
            )
        }
    }

    fun setInputHashtagError(inputHashtagErrorType: TagValidationError) {
        // Applies the same rule as onDescriptionChanged, using the stored text. Whichever of the
        // two changes last, the flag reflects both inputs.
        _uiState.update {
            it.copy(
                inputHashtagErrorType = inputHashtagErrorType,
                enableNext = it.descriptionDetails.inputString.isNotBlank() && inputHashtagErrorType == TagValidationError.NO_ERROR
            )
        }
    }

    fun onShowAlertDialog(show: Boolean) {
        _uiState.update {
            it.copy(
                showAlertDialog = show
            )
        }
    }

    companion object {

        @JvmStatic
        fun showGenericError(context: CreatePostViewModelImpl, e: Throwable) {
            // A GenericApiError contributes the message of the error it wraps, and any other
            // throwable contributes its own message.
            val errorMessage = when (e) {
                is ErrorState.GenericApiError -> e.error.message
                else -> e.message
            }
            // Besides emitting the error event, this resets isLoading, so the publish guard lets
            // the user try again, and replaces the asset list with an empty one.
            context._uiState.update {
                // A null message becomes an empty string, while messageRes still names the
                // server-error text.
                it.copy(
                    isLoading = false,
                    assetList = ArrayList(),
                    screenEvent = ScreenEvent.ErrorStateMessage(
                        messageRes = R.string.server_error_message,
                        message = errorMessage ?: ""
                    )
                )
            }
        }
    }
}
