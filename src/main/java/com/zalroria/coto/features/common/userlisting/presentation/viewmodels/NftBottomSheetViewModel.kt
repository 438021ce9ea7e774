/*
 * Declares the bottom sheet's view model contract: subclasses expose a read-only StateFlow of
 * NftBottomSheetState for the UI to observe.
 */
package com.zalroria.coto.features.common.userlisting.presentation.viewmodels

import androidx.lifecycle.ViewModel
import com.zalroria.coto.features.common.userlisting.presentation.models.NftBottomSheetState
import kotlinx.coroutines.flow.StateFlow

abstract class NftBottomSheetViewModel : ViewModel() {
    abstract val state: StateFlow<NftBottomSheetState>
}
