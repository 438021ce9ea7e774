/*
 * Drives the screen where a user picks a post content type and media, then hands the result to the
 * post composer. On creation it starts the supported-content-types step on the main dispatcher and
 * records a create-post analytics event. User choices are written into one state flow by copying
 * the current state. navigateToCreatePost later reads a snapshot of that flow to build the
 * navigation bundle, so a type selected before media is picked travels with it. Errors become a
 * screen event on the same flow.
 */
package com.zalroria.coto.features.createpost.presentation.viewmodel

import app.tracking.AnalyticsTracker
import android.net.Uri
import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import com.zalroria.coto.domain.models.post.ContentType
import com.zalroria.coto.presentation.navigation.models.CreatePostBundle
import com.zalroria.coto.presentation.navigation.models.Screen
import loyalty.terms.GetCreatePostConfigUseCase
import createpost.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatcher.CoroutineDispatcherProvider
import app.general.extensions.Resource
import app.general.extensions.ScreenEvent2 as ScreenEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation.NavigationRouter
import app.createpost.ChooseContentTypeUIState
import createpost.onBackClickedContinuation
import createpost.supportedContentTypesContinuation
import java.io.File
import tracking.EventId
import world.eve.coto.R
import navigation.toDestination

@HiltViewModel
@Suppress("TooManyFunctions")
class ChooseContentTypeViewModelImpl @Inject constructor(
    val contentRepository: GetCreatePostConfigUseCase,
    val dispatcherProvider: CoroutineDispatcherProvider,
    val navigator: NavigationRouter,
    val stringProvider: Resource,
    val tracker: AnalyticsTracker
) : BaseViewModel() {

    init {
        // This call only starts a coroutine, and its work runs on the provider's main dispatcher.
        supportedContentTypes()
        trackEvent(EventId.CREATE_POST)
    }

    // Created after the init block runs
    val _uiState = MutableStateFlow(ChooseContentTypeUIState())
    /**
     * Exposes the same mutable flow rather than a read-only view, so anyone holding uiState can
     * also write state.
     */
    val uiState: MutableStateFlow<ChooseContentTypeUIState> get() = _uiState

    fun showError(@StringRes id: Int, throwable: Throwable?) {
        // With a throwable, the string for id is formatted with the error's message, or with the
        // generic something-went-wrong text when that message is null. Without a throwable, the
        // plain string for id is used. For example, a throwable whose message is "timeout" gives
        // getString(id, "timeout").
        val message = throwable?.let { error ->
            stringProvider.getString(
                id,
                error.message
                    ?: stringProvider.getString(R.string.something_went_wrong)
            )
        } ?: stringProvider.getString(id)
        _uiState.update {
            // The event always carries the server-error resource, and the composed text goes
            // alongside it as message.
            it.copy(screenEvent = ScreenEvent.ErrorStateMessage(messageRes = R.string.server_error_message, message = message))
        }
    }

    fun trackEvent(event: EventId) {
        tracker.track(event.eventName)
    }

    /**
     * Only stores the choice. navigateToCreatePost later reads it as the bundle's content type.
     */
    fun selectContentType(contentType: ContentType) {
        _uiState.update {
            it.copy(
                chooseOptionType = contentType
            )
        }
    }

    private fun supportedContentTypes() = viewModelScope.launch(dispatcherProvider.main) {
        supportedContentTypesContinuation()
    }

    fun navigateBack() = onBackClickedContinuation()

    /** A picked image, or a recorded video with its cover file, opens the post composer. */
    fun onMediaSelected(mediaUri: Uri, coverPath: String?) =
        navigateToCreatePost(mediaUri, coverPath?.let { Uri.fromFile(File(it)) })

    fun navigateToCreatePost(
        mediaUri: Uri,
        thumbnailUri: Uri?
    ) {
        // Reads one snapshot, so every bundle field comes from the same state.
        val state = _uiState.value

        // A missing thumbnail is sent as an empty string rather than null. Content type and origin
        // are sent as their value fields.
        val bundle = CreatePostBundle(
            communityId = state.communityId,
            channelId = state.channelId,
            contentType = state.chooseOptionType.value,
            mediaUri = mediaUri.toString(),
            thumbnailUri = thumbnailUri?.toString() ?: "",
            fromType = state.fromType.value
        )

        // The composer screen receives the bundle under the "create_post_bundle" key, so whatever
        // reads it there must use the same key.
        navigator.navigate(
            Screen.CreatePost().toDestination(parcelableArgs = mapOf("create_post_bundle" to bundle))
        )
    }
}
