/*
 * Subclasses of this view model for profile editing must expose the screen state as a StateFlow.
 */
package com.zalroria.coto.features.userprofile.editprofile.presentation.viewmodels

import androidx.lifecycle.ViewModel
import com.zalroria.coto.features.userprofile.editprofile.presentation.models.EditUserProfileState
import kotlinx.coroutines.flow.StateFlow

abstract class EditUserProfileViewModel: ViewModel() {

    abstract val state: StateFlow<EditUserProfileState>

}
