package app.connections

import app.collections.immutableListOf
import app.contacts4.ConnectionAction
import app.immutable.ImmutableList
import com.zalroria.coto.apis.contacts.main.domain.models.ContactInvitae
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.presentation.general.models.State
import data.remote.LoadResult

data class TabAllUiState(
    override val id: String = "",

    val contactSyncState: ContactSyncState = ContactSyncState.UNKNOWN,
    val invitableContacts: ImmutableList<ContactInvitae> = immutableListOf(),
    val platformUsers: ImmutableList<User> = immutableListOf(),
    val shareLinkRequestState: LoadResult = LoadResult.Loading,
    val shareLinkToClipboard: Boolean = false,
    val ctaType: ConnectionAction? = null,
) : State
