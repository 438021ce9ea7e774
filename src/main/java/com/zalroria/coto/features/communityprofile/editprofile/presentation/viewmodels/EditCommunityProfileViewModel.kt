/*
 * Base type for the edit-community screen that exposes only a read-only flow of
 * EditCommunityProfileState.
 */
package com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels

import androidx.lifecycle.ViewModel
import com.zalroria.coto.features.communityprofile.editprofile.presentation.models.EditCommunityProfileState
import kotlinx.coroutines.flow.StateFlow

abstract class EditCommunityProfileViewModel : ViewModel() {
    abstract val state: StateFlow<EditCommunityProfileState>
}
