/*
 * Declares an abstract ViewModel whose implementations must expose the screen's current state as a
 * StateFlow of State.
 */
package com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels

import androidx.lifecycle.ViewModel
import com.zalroria.coto.presentation.general.models.State
import kotlinx.coroutines.flow.StateFlow

abstract class ContentModerationViewModel : ViewModel() {

    abstract val state: StateFlow<State>
}
