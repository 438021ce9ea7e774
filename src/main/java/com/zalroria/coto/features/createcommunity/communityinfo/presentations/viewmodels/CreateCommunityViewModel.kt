/*
 * Declares the abstract create-community screen model, which exposes only a read-only StateFlow of
 * CreateCommunityUiState for views to observe.
 */
package com.zalroria.coto.features.createcommunity.communityinfo.presentations.viewmodels

import androidx.lifecycle.ViewModel
import com.zalroria.coto.features.createcommunity.communityinfo.presentations.models.CreateCommunityUiState
import kotlinx.coroutines.flow.StateFlow

abstract class CreateCommunityViewModel : ViewModel() {

    abstract val state: StateFlow<CreateCommunityUiState>

}
