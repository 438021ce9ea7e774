/*
 * Immutable state for the all-contacts tab, holding the contact-sync status, the lists of
 * invitable contacts and platform users, and the share-link request status. Both lists default to
 * empty persistent lists, so a fresh state shows nothing before data arrives.
 */
package app.connections

import app.contacts4.ConnectionAction
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import com.zalroria.coto.apis.contacts.main.domain.models.ContactInvitae
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.presentation.general.models.State
import data.remote.LoadResult

/**
 * ctaType is nullable and null by default, so no action applies until one is set.
 */
data class TabAllUiState(
    override val id: String = "",

    val contactSyncState: ContactSyncState = ContactSyncState.UNKNOWN,
    val invitableContacts: ImmutableList<ContactInvitae> = persistentListOf(),
    val platformUsers: ImmutableList<User> = persistentListOf(),
    val shareLinkRequestState: LoadResult = LoadResult.Loading,
    val shareLinkToClipboard: Boolean = false,
    val ctaType: ConnectionAction? = null,
) : State
