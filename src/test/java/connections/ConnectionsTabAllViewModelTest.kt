package connections

import android.app.Application
import app.connections.ContactSyncState
import app.connections2.DismissContactCoroutine
import app.contacts.ContactsApi
import app.contacts.ContactsNetworkDataSourceImpl
import app.contacts.data.ContactFetchRepositoryImpl
import app.contacts.data.ContactNetworkRepositoryImpl
import app.contacts2.ContactSuccessMapper
import app.contacts2.DefaultProvider
import app.contacts2.ProviderHolder
import app.contacts2.StatelessProvider
import app.contacts3.ContactListUseCase
import app.contacts3.ContactNetworkUseCase
import app.contacts3.ContactSyncUseCase
import app.contacts3.ContactUploadUseCase
import app.contacts3.GetContactInvitesUseCase
import app.contacts4.ConnectionAction
import app.data.impl.SessionStoreImpl
import app.tracking.CompositeAnalyticsTracker
import app.user.data.UserListMapper2
import app.user.injection.CommunityUserProvider
import app.user.injection.UserSearchFactory
import com.google.gson.JsonObject
import com.zalroria.coto.domain.models.user.ConnectionType
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel
import contactsync.ContactsSyncDataSourceImpl
import data.remote.SearchApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import profile.ProfileGraph
import user.connection.usecase.FetchUserConnection
import user.connection.usecase.FetchUserConnectionAlt
import user.connection.usecase.FetchUserConnectionQuaternary
import user.connection.usecase.FetchUserConnectionSecondary
import user.connection.usecase.FetchUserConnectionTertiary
import welbevo.UserListResponseMapper

/**
 * The All tab of the connections screen against the backend replacement: my network and the
 * contacts to invite (a dismissed invite is left out), and a connect from the tab that the
 * backend records and the see-all list is told to refresh for.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConnectionsTabAllViewModelTest {
    private val graph = ProfileGraph()

    @After
    fun stop() = graph.stop()

    @Test
    fun listsMyNetworkAndInvitesAndConnects() = runBlocking {
        val ann = graph.backend.addSignedInUser("ann", "SUCCESS")
        graph.backend.users[ann.first]!!.addProperty("mobileNumber", "+15550100")
        graph.backend.connect.contacts[graph.user.first] = listOf("Ann" to "+15550100", "Anna" to "5550101", "Bob" to "5550102").map { (name, number) ->
            JsonObject().apply { addProperty("contactName", name); addProperty("contactNumber", number) }
        }
        val contacts = ContactNetworkRepositoryImpl(
            graph.dispatchers,
            ContactsNetworkDataSourceImpl(graph.api(ContactsApi::class.java), graph.api(SearchApi::class.java)),
            ContactSuccessMapper(), StatelessProvider(), ProviderHolder(DefaultProvider()),
            UserListResponseMapper(UserListMapper2(graph.userMapper)),
        )
        val connections = graph.connectionRepository
        val viewModel = ConnectionsTabAllViewModel(
            graph.dispatchers, ContactSyncUseCase(contacts), GetContactInvitesUseCase(contacts),
            ContactsSyncDataSourceImpl(graph.dataStore), ContactListUseCase(ContactFetchRepositoryImpl(graph.context, SessionStoreImpl())),
            ContactUploadUseCase(contacts), CommunityUserProvider(graph.userRepository), UserSearchFactory(graph.userRepository),
            ContactNetworkUseCase(contacts), FetchUserConnectionAlt(connections), FetchUserConnectionTertiary(connections),
            FetchUserConnection(connections), FetchUserConnectionSecondary(connections), FetchUserConnectionQuaternary(connections),
            graph.navigator, CompositeAnalyticsTracker(emptySet()),
        )

        val loaded = graph.await { viewModel.uiState.value.takeIf { it.contactSyncState == ContactSyncState.SYNCED && it.platformUsers.isNotEmpty() } }
        assertEquals(listOf(ann.first), loaded.platformUsers.map { it.id })
        assertEquals(listOf("Anna", "Bob"), loaded.invitableContacts.map { it.contactName })

        DismissContactCoroutine(viewModel, loaded.invitableContacts[1])()
        viewModel.refreshAllData()
        assertEquals(listOf("Anna"), viewModel.uiState.value.invitableContacts.map { it.contactName })

        viewModel.onConnectionCtaClicked(loaded.platformUsers[0], ConnectionAction.CONNECT)
        graph.await { viewModel.uiState.value.ctaType.takeIf { viewModel.seeAllState.value.isRefreshNeeded } }
        assertEquals(ConnectionAction.CONNECT, viewModel.uiState.value.ctaType)
        assertEquals(ConnectionType.REQUESTED, viewModel.uiState.value.platformUsers.single().connectionStatus)
    }
}
