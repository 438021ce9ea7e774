/*
 * Contract for the find-your-friends screen: a read-only state flow plus a callback that reports
 * whether the rationale dialog was shown.
 */
package com.zalroria.coto.features.user.fetchcontacts.presentation.viewmodels

import androidx.lifecycle.ViewModel
import com.zalroria.coto.features.user.fetchcontacts.presentation.models.FindYourFriendsUiState
import kotlinx.coroutines.flow.StateFlow

abstract class FindYourFriendsViewModel : ViewModel() {
  abstract val state: StateFlow<FindYourFriendsUiState>
  abstract fun onRationaleDialogShown(isShown: Boolean)
}
