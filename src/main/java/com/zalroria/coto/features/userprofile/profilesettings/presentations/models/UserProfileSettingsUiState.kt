/*
 * Holds the profile settings screen's state as one immutable value; each default is empty or false
 * until loaded, so a fresh screen shows no loading, no event and hidden optional settings.
 */
package com.zalroria.coto.features.userprofile.profilesettings.presentations.models

import com.zalroria.coto.presentation.general.models.State
import app.general.extensions.ScreenEvent2 as ScreenEvent
data class UserProfileSettingsUiState(
    override val id: String = "",
    val userId: String = "",
    val isLoading: Boolean = false,
    val screenEvent: ScreenEvent = ScreenEvent.NoEvent,
    val userPrivacyDesc: String = "",
    val userInterests: String = "",
    val shouldShowChangePassword: Boolean = false,
    val appVersion: String = "",
    val termsAndConditionUrl: String = "",
    val privacyPolicyUrl: String = "",
    val historySettingsVisibility: Boolean = false
) : State {
    companion object {
        /**
         * Shared default instance, used as the starting value of the view model's state flow.
         */
        val EMPTY = UserProfileSettingsUiState()
    }
}
