package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels

import kotlinx.coroutines.flow.update
import app.event.UserEvent

suspend fun UserProfileViewModel.handleUserEvent(event: UserEvent) {
    if (event is UserEvent.UserUpdated) {
        // UserUpdated replaces the user and keeps every other state field.
        state.update { it.copy(user = event.user) }
    } else if (event is UserEvent.Refresh) {
        // Refresh reloads user data before Idle is emitted below.
        loadUserData()
    }
    // Any event other than Idle is followed by an Idle emission on the bus
    if (event != UserEvent.Idle) {
        userEventBus.emit(UserEvent.Idle)
    }
}
