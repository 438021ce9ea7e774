package com.zalroria.coto.features.createcommunity.communitycategories.presentations.viewmodels

import androidx.lifecycle.ViewModel

import com.zalroria.coto.features.createcommunity.communitycategories.presentations.models.CommunityCategoryUiState

import kotlinx.coroutines.flow.StateFlow

abstract class CommunityCategoryViewModel :
    ViewModel() {
    /**
     * The single state stream for the category screen, exposed through the StateFlow type.
     */
    abstract val state: StateFlow<CommunityCategoryUiState>
}
