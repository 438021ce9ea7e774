/*
 * Drives the preview of a recorded face video. Creation copies the "uri" navigation argument into
 * state and starts the thumbnail request. The play button toggles the toolbar state. Send and
 * retry each hand this view model to their own continuation on the main dispatcher.
 */
package com.zalroria.coto.features.torvarix.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalroria.coto.features.torvarix.presentation.models.FaceVideoPreviewUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import torvarix.OnRetryClickedContinuation
import torvarix.OnSendClickedContinuation
import torvarix.RequestVideoThumbnailContinuation
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation.NavigationRouter
import timber.log.Timber

@HiltViewModel
class FaceVideoPreviewViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    val navigator: NavigationRouter,
    private val dispatcherProvider: CoroutineDispatcherProvider2
) : ViewModel() {
    val uiState = MutableStateFlow(FaceVideoPreviewUiState.EMPTY)
    init {
        // Video URI passed through navigation arguments
        val videoUri by lazy {
            // A missing argument becomes an empty string; the lazy value is computed on its first
            // read, in the update below.
            savedStateHandle.get<String>("uri").orEmpty()
        }
        uiState.update {
            it.copy(
                videoUri = videoUri
            )
        }
        Timber.i("requestVideoThumbnail")
        // Runs on the main dispatcher and hands this view model to RequestVideoThumbnailContinuation.
        viewModelScope.launch(dispatcherProvider.main) {
            RequestVideoThumbnailContinuation(this@FaceVideoPreviewViewModel)()
        }
    }

    /** Plays a paused preview and pauses a playing one. */
    fun onPlayOrPauseClicked() {
        // Flips videoState.open and keeps the other toolbar fields.
        uiState.update { it.copy(videoState = it.videoState.copy(open = !it.videoState.open)) }
    }

    fun onSendClicked() {
        // Each click, here and in onRetryClicked, launches a new coroutine, so repeated clicks
        // start repeated runs.
        viewModelScope.launch(dispatcherProvider.main) { OnSendClickedContinuation(this@FaceVideoPreviewViewModel)() }
    }

    fun onRetryClicked() {
        viewModelScope.launch(dispatcherProvider.main) { OnRetryClickedContinuation(this@FaceVideoPreviewViewModel)() }
    }
}
