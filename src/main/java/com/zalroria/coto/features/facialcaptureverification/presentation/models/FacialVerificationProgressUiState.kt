/*
 * Holds the verification progress screen's state: the video path, the loading, error, upload and
 * verification flags, and a retry callback, all defaulting to empty, false or a no-op.
 */
package com.zalroria.coto.features.facialcaptureverification.presentation.models

import com.zalroria.coto.presentation.general.models.State

/**
 * Data class equality includes onRetry, so otherwise equal states holding different callbacks
 * compare unequal.
 */
data class FacialVerificationProgressUiState(
    override val id: String = "",
    val videoUri: String = "",
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val isUploaded: Boolean = false,
    val isVerified: Boolean = false,
    val onRetry: () -> Unit = {},
) : State {
    companion object {
        /**
         * One shared all-defaults instance. Its onRetry does nothing.
         */
        val EMPTY = FacialVerificationProgressUiState()
    }
}
