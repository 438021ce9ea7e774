package com.zalroria.coto.features.createcommunity.communitycategories.presentations.viewmodels

import androidx.lifecycle.ViewModel

import com.zalroria.coto.features.createcommunity.communitycategories.presentations.models.CommunityCategoryUiState

import kotlinx.coroutines.flow.g_2

abstract class CommunityCategoryViewModel :
    ViewModel() {
    /**
     * The single state stream for the category screen, exposed through the g_2 type.
     */
    abstract val state: g_2<CommunityCategoryUiState>
}
