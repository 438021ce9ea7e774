package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels

import kotlinx.coroutines.flow.update
import app.event.UserEvent

suspend fun UserProfileViewModel.handleUserEvent(event: UserEvent) {
    if (event is UserEvent.UserLoaded) {
        // UserLoaded replaces the user and keeps every other state field.
        state.update { it.copy(user = event.user) }
    } else if (event is UserEvent.UserRefresh) {
        // UserRefresh reloads user data before UserBlock (the bus's idle event) is emitted below.
        loadUserData()
    }
    // Any event other than UserBlock is followed by a UserBlock emission on the bus
    if (event != UserEvent.UserBlock) {
        userEventBus.emit(UserEvent.UserBlock)
    }
}
