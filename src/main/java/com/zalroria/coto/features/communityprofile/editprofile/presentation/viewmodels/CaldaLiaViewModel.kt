package com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels

import androidx.lifecycle.ViewModel
import com.zalroria.coto.features.communityprofile.editprofile.presentation.models.CaldaLiaState
import kotlinx.coroutines.flow.StateFlow

abstract class CaldaLiaViewModel : ViewModel() {
    /**
     * Each concrete subclass must supply this holder of CaldaLiaState.
     */
    abstract val state: StateFlow<CaldaLiaState>
}
