/*
 * Holds what the user profile screen shows as one State value: the id, the loaded User, loading,
 * dialog and tooltip flags, and link and invite-button text. Every property has a default, so the
 * no-argument constructor gives a blank state.
 */
package com.zalroria.coto.features.userprofile.profilescreen.presentation.models

import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.presentation.general.models.State
import app.general.extensions.ScreenEvent2 as ScreenEvent
data class UserProfileState(
    override val id: String = "",
    val user: User? = null,
    var isLoading: Boolean = false,
    var profileType: ProfileType = ProfileType.None,
    val screenEvent: ScreenEvent = ScreenEvent.NoEvent,
    val userNotFound: Boolean = false,
    val showBlockConfirmationDialog: Boolean = false,
    val showUserBlockedDialog: Boolean = false,
    val tooltipVisible: Boolean = false,
    val isPermissionDialogShown: Boolean = true,
    val showPermissionDialog: Boolean = false,
    val errorMessage: String = "",
    val tooltipText: String = "",
    val nftLandingPage: String = "",
    val cotoRewardsPage: String = "",
    val termsAndConditionForLoyaltyProgram : String = "",
    val inviteButtonTitle: String = "",
    val inviteButtonIconUrl: String = ""
) : State {
    companion object {
        /**
         * One shared instance built from all the defaults. Because isLoading and profileType are
         * var, assigning them on EMPTY would change it for every holder.
         */
        val EMPTY = UserProfileState()
    }
    /**
     * Sealed, with only object cases, so a when over it can be exhaustive and cases compare by
     * identity. None is the default.
     */
    sealed class ProfileType {
        object OpenProfile : ProfileType()
        object CloseProfile : ProfileType()
        object PendingProfile : ProfileType()
        object RequestedProfile : ProfileType()
        object ConnectedProfile : ProfileType()
        object OwnerProfile : ProfileType()
        object BlockedProfile : ProfileType()
        object None : ProfileType()
    }
}
