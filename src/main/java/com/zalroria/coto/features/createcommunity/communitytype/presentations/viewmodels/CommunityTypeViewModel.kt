/*
 * Declares what the community type screen talks to: a stream of state snapshots to render plus
 * back and next actions, with a concrete subclass deciding how they work.
 */
package com.zalroria.coto.features.createcommunity.communitytype.presentations.viewmodels

import androidx.lifecycle.ViewModel
import com.zalroria.coto.features.createcommunity.communitytype.presentations.models.CommunityTypeUIState
import com.zalroria.coto.presentation.navigation.models.CreateCommunityBundle
import kotlinx.coroutines.flow.Flow

abstract class CommunityTypeViewModel : ViewModel() {

    /**
     * Typed as a plain Flow, so callers get no guaranteed current value until the flow emits.
     */
    abstract val state: Flow<CommunityTypeUIState>
    abstract fun onBackClicked()
    abstract fun onNextClicked(bundle: CreateCommunityBundle)

}
