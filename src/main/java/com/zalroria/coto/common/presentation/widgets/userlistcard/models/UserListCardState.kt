/*
 * Describes one user row in a list card as a State. The interface fixes the fields every row
 * shows. Each nested variant adds the action callbacks for one case: a sent or received request,
 * connect, connected, joined, owner or a selectable row. Empty is a singleton placeholder with
 * blank text, zero counts and a no-op click. Callers build a variant and hand it to the card,
 * which calls onClick and the variant's own callbacks. Only Checkable holds mutable state.
 */
package com.zalroria.coto.common.presentation.widgets.userlistcard.models

import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.presentation.general.models.State
import app.ui.model.JoinActionResolver

interface UserListCardState : State {
    val name: String
    val description: String
    val imageUrl: String
    val isMyProfile: Boolean
    val aliasId: String
    /**
     * Receives a String when the row is clicked; Empty and Checkable default it to a no-op.
     */
    val onClick: (String) -> Unit
    val role: String
    val mutualFriendsCount: Int
    /**
     * Kept apart from mutualFriendsCount, so a row can hold a count without showing it; every
     * variant that defaults this flag sets it to false.
     */
    val displayMutualFriendsCount: Boolean
    /**
     * This is nullable, but Empty and every variant default it to JoinActionResolver.IdleResolver
     * rather than null.
     */
    val participationState: JoinActionResolver?
    val joinedDateTime: String
    val isPrivateProfile: Boolean

    /**
     * Singleton placeholder: id, text and joinedDateTime are blank, mutualFriendsCount is 0 and
     * both flags are false.
     */
    object Empty : UserListCardState {
        /**
         * id is declared by State, not by this interface, so every variant overrides it as well.
         */
        override val id: String = ""
        override val name: String = ""
        override val description: String = ""
        override val imageUrl: String = ""
        override val isMyProfile: Boolean = false
        override val aliasId: String = ""
        override val onClick: (String) -> Unit = {}
        override val role: String = ""
        override val mutualFriendsCount: Int = 0
        override val displayMutualFriendsCount: Boolean = false
        override val participationState: JoinActionResolver? = JoinActionResolver.IdleResolver
        override val joinedDateTime: String = ""
        override val isPrivateProfile: Boolean = false
    }

    /**
     * Sent adds onWithdrawClick; isPrivateProfile and joinedDateTime have no default, so callers
     * must supply them.
     */
    data class Sent(
        override val id: String,
        override val name: String,
        override val description: String,
        override val aliasId: String,
        override val isMyProfile: Boolean = false,
        override val displayMutualFriendsCount: Boolean = false,
        override val mutualFriendsCount: Int = 0,
        override val imageUrl: String,
        override val isPrivateProfile: Boolean,
        override val onClick: (String) -> Unit,
        override val role: String = "",
        override val participationState: JoinActionResolver? = JoinActionResolver.IdleResolver,
        override val joinedDateTime: String,
        val onWithdrawClick: (String, String, Int) -> Unit
    ) : UserListCardState

    /**
     * Received exposes onAcceptClick and onRejectClick with the same three-argument signature, so
     * one handler shape serves both.
     */
    data class Received(
        override val id: String,
        override val name: String,
        override val description: String,
        override val aliasId: String,
        override val isMyProfile: Boolean = false,
        override val displayMutualFriendsCount: Boolean = false,
        override val mutualFriendsCount: Int = 0,
        override val imageUrl: String,
        override val onClick: (String) -> Unit,
        override val role: String = "",
        override val participationState: JoinActionResolver? = JoinActionResolver.IdleResolver,
        override val joinedDateTime: String,
        val onAcceptClick: (String, String, Int) -> Unit,
        val onRejectClick: (String, String, Int) -> Unit,
        override val isPrivateProfile: Boolean
    ) : UserListCardState

    /**
     * Unlike Sent and Received, Connect gives isMyProfile no default, so each call site must state
     * it.
     */
    data class Connect(
        override val id: String,
        override val name: String,
        override val description: String,
        override val aliasId: String,
        override val isMyProfile: Boolean,
        override val mutualFriendsCount: Int = 0,
        override val displayMutualFriendsCount: Boolean = false,
        override val imageUrl: String,
        override val joinedDateTime: String,
        override val onClick: (String) -> Unit,
        override val isPrivateProfile: Boolean,
        override val role: String = "",
        override val participationState: JoinActionResolver? = JoinActionResolver.IdleResolver,
        val onConnectClick: (String, String, Int) -> Unit
    ) : UserListCardState

    /**
     * Connected and JoinedConnected hold the same fields and callback and differ only in type and
     * in which parameters have defaults. Only a check on the variant type tells them apart.
     */
    data class Connected(
        override val id: String,
        override val name: String,
        override val description: String,
        override val aliasId: String,
        override val isMyProfile: Boolean = false,
        override val displayMutualFriendsCount: Boolean = false,
        override val mutualFriendsCount: Int = 0,
        override val imageUrl: String,
        override val onClick: (String) -> Unit,
        override val role: String = "",
        override val participationState: JoinActionResolver? = JoinActionResolver.IdleResolver,
        override val joinedDateTime: String,
        val onDisconnectClick: (String, String, Int) -> Unit,
        override val isPrivateProfile: Boolean
    ) : UserListCardState

    data class JoinedConnected(
        override val id: String,
        override val name: String,
        override val description: String,
        override val aliasId: String,
        override val isMyProfile: Boolean,
        override val mutualFriendsCount: Int = 0,
        override val isPrivateProfile: Boolean,
        override val displayMutualFriendsCount: Boolean = false,
        override val imageUrl: String,
        override val onClick: (String) -> Unit,
        override val role: String = "",
        override val participationState: JoinActionResolver? = JoinActionResolver.IdleResolver,
        override val joinedDateTime: String,
        val onDisconnectClick: (String, String, Int) -> Unit
    ) : UserListCardState

    /**
     * onMenuClick takes a String and an Int rather than the three arguments of the other actions;
     * user is optional and defaults to null.
     */
    data class Joined(
        override val id: String,
        override val name: String,
        override val description: String,
        override val aliasId: String,
        override val isMyProfile: Boolean,
        override val isPrivateProfile: Boolean,
        override val mutualFriendsCount: Int = 0,
        override val displayMutualFriendsCount: Boolean = false,
        override val imageUrl: String,
        override val onClick: (String) -> Unit,
        override val role: String = "",
        override val participationState: JoinActionResolver? = JoinActionResolver.IdleResolver,
        override val joinedDateTime: String,
        val user: User? = null,
        val onMenuClick: (String, Int) -> Unit
    ) : UserListCardState

    /**
     * Checkable is the only variant that can be built from id, name, description, aliasId and
     * imageUrl alone, because click, date and privacy all default. checked is a constructor var,
     * so it takes part in equals, hashCode and copy, and changing it changes how the instance
     * compares.
     */
    data class Checkable(
        override val id: String,
        override val name: String,
        override val description: String,
        override val aliasId: String,
        override val isMyProfile: Boolean = false,
        override val mutualFriendsCount: Int = 0,
        override val displayMutualFriendsCount: Boolean = false,
        override val imageUrl: String,
        override val onClick: (String) -> Unit = { },
        override val role: String = "",
        override val participationState: JoinActionResolver? = JoinActionResolver.IdleResolver,
        var checked: Boolean = false,
        val onCheckedChange: (Boolean) -> Unit = {},
        override val joinedDateTime: String = "",
        override val isPrivateProfile: Boolean = false
    ) : UserListCardState {

        // Sets checked on this instance in place and returns the same object, so every list
        // holding it sees the change; no copy is made.
        fun check() = this.also { checked = true  }

        // Flips the flag: checked false becomes true, and a second call makes it false again.
        fun toggleChecked() = this.also { checked = !checked }

        // Despite the name, this sets checked to isChecked rather than flipping it, so calling it
        // twice with true leaves it true.
        fun toggleChecked(isChecked: Boolean) = this.also { checked = isChecked }

        // Clears the flag in place and returns this same instance.
        fun uncheck() = this.also { checked = false }
    }

    /**
     * Owner defaults isMyProfile to true, while every other variant defaults it to false or
     * requires it; it adds no action callbacks.
     */
    data class Owner(
        override val id: String,
        override val name: String,
        override val description: String,
        override val aliasId: String,
        override val isMyProfile: Boolean = true,
        override val isPrivateProfile: Boolean,
        override val mutualFriendsCount: Int = 0,
        override val displayMutualFriendsCount: Boolean = false,
        override val imageUrl: String,
        override val onClick: (String) -> Unit,
        override val role: String = "",
        override val participationState: JoinActionResolver? = JoinActionResolver.IdleResolver,
        override val joinedDateTime: String
    ) : UserListCardState
}
