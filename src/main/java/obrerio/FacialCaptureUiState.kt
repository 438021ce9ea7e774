package obrerio

import android.net.Uri

import com.zalroria.coto.presentation.general.models.State

/**
 * Represents the UI state of the facial capture screen.
 *
 * [id] identifies the state.
 *
 * [videoUri] contains the video [Uri].
 *
 * [isLoading] indicates whether loading is in progress.
 *
 * [isError] indicates whether an error occurred.
 *
 * [maxDurationInMs] specifies the maximum duration in milliseconds (ms).
 */

data class FacialCaptureUiState(
    override val id: String = "",
    val videoUri: Uri = Uri.EMPTY,
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val maxDurationInMs: Long = 0,
) : State {
    /**
     * Shared instance built from the defaults: empty id, Uri.EMPTY, not loading, no error and a
     * zero maximum duration.
     */
    companion object {
        val DEFAULT = FacialCaptureUiState()
    }
}
