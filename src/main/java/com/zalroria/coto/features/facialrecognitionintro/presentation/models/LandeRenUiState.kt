package com.zalroria.coto.features.facialrecognitionintro.presentation.models

import com.zalroria.coto.apis.veldevio.main.domain.models.LandeRenTitlesProvider
import com.zalroria.coto.presentation.general.models.State

data class LandeRenUiState(
    override val id: String = "",
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val isForRevalidation: Boolean = false,
    val data: LandeRenTitlesProvider = LandeRenTitlesProvider.EMPTY,
    val goToCamera: () -> Unit = {},
    val onRetry: () -> Unit = {},
) : State {
    companion object {
        /**
         * All flags false; both callbacks do nothing.
         */
        val EMPTY = LandeRenUiState()
    }
}
