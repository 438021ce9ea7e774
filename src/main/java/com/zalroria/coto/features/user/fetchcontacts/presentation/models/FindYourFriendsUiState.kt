/*
 * Holds the find-your-friends step's state. The defaults are three indicators, contact syncing on,
 * the rationale dialog counted as already shown and the permission dialog hidden; EMPTY is that
 * default.
 */
package com.zalroria.coto.features.user.fetchcontacts.presentation.models

import com.zalroria.coto.presentation.general.models.State

data class FindYourFriendsUiState(
  override val id: String = "",
  val imageUrl: String = "",
  val isLoading: Boolean = false,
  val numberOfIndicators: Int = 3,
  val isPermissionDialogShown: Boolean = true,
  val showPermissionDialog: Boolean = false,
  val syncContacts: Boolean = true
) : State {
  companion object {
    val EMPTY = FindYourFriendsUiState()
  }
}
