/*
 * Holds what the facial recognition intro screen shows: loading, error and revalidation flags, the
 * titles data, and the two callbacks the screen invokes. Every field has a default, so an idle,
 * empty state needs no arguments.
 */
package com.zalroria.coto.features.facialrecognitionintro.presentation.models

import com.zalroria.coto.apis.veldevio.main.domain.models.FacialIntroTitlesProvider
import com.zalroria.coto.presentation.general.models.State

data class FacialIntroUiState(
    override val id: String = "",
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val isForRevalidation: Boolean = false,
    val data: FacialIntroTitlesProvider = FacialIntroTitlesProvider.EMPTY,
    val goToCamera: () -> Unit = {},
    val onRetry: () -> Unit = {},
) : State {
    companion object {
        /**
         * All flags false; both callbacks do nothing.
         */
        val EMPTY = FacialIntroUiState()
    }
}
