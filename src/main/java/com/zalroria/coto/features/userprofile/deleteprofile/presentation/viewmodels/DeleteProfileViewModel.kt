/*
 * Abstract view model that exposes the delete-profile state only as a read-only StateFlow for
 * screens to observe.
 */
package com.zalroria.coto.features.userprofile.deleteprofile.presentation.viewmodels

import androidx.lifecycle.ViewModel
import com.zalroria.coto.features.userprofile.deleteprofile.presentation.models.DeleteProfileState
import kotlinx.coroutines.flow.StateFlow

abstract class DeleteProfileViewModel: ViewModel() {
    abstract val state: StateFlow<DeleteProfileState>

}
