/*
 * Holds the delete-profile screen state: whether the account was deleted, plus a screen event
 * defaulting to none.
 */
package com.zalroria.coto.features.userprofile.deleteprofile.presentation.models

import app.general.extensions.ScreenEvent2 as ScreenEvent
import com.zalroria.coto.presentation.general.models.State

data class DeleteProfileState(
    override val id: String = "",
    var isAccountDeleted: Boolean = false,
    val screenEvent: ScreenEvent = ScreenEvent.NoEvent
): State
