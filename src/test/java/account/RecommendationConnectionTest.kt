package account

import android.app.Application
import android.os.Looper
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import app.contacts.ContactsApi
import app.contacts.ContactsNetworkDataSourceImpl
import app.contacts.data.ContactFetchRepositoryImpl
import app.contacts.data.ContactFetchRepositoryImplTest
import app.contacts.data.ContactNetworkRepositoryImpl
import app.contacts.state.RecommendationConnectionScreenEvent
import app.contacts2.ContactSuccessMapper
import app.contacts2.DefaultProvider
import app.contacts2.ProviderHolder
import app.contacts2.StatelessProvider
import app.contacts3.ConnectBulkContactsUseCase
import app.contacts3.ContactListUseCase
import app.contacts3.ContactNetworkClient
import app.contacts3.ContactStoreProvider
import app.contacts3.ContactSyncUseCase
import app.contacts3.ContactUploadUseCase
import app.core.result.Result2
import app.user.data.UserListMapper2
import app.user.injection.CommunityUserProvider
import app.user.injection.SearchUseCase
import app.user.injection.UserSearchFactory
import app.userlist.flow.ConnectionSession
import app.userlist.mapper.CardStateFactory
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import contactsync.ContactsSyncDataSourceImpl
import data.remote.LoadResult
import data.remote.SearchApi
import data.remote.SessionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import welbevo.UserListResponseMapper
import java.time.Duration

/** Connect with friends: the device contacts are uploaded, the friends among them listed and a checked one asked to connect; invite gets the share link. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class RecommendationConnectionTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val graph = AccountGraph(context)

    @After
    fun stop() = graph.stop()

    /** The signed-in user's id and the view model as the graph builds it, over the device's contacts. */
    private fun signedIn(): Pair<String, RecommendationConnectionViewModelImpl> {
        Robolectric.setupContentProvider(ContactFetchRepositoryImplTest.PhoneRows::class.java, "com.android.contacts")
        val (me, token, _) = graph.backend.addSignedInUser("eve", "SUCCESS")
        graph.tokenStore.setToken(token)
        runBlocking { graph.settings.setLanguage(me) }
        val contacts = ContactNetworkRepositoryImpl(
            graph.dispatchers,
            ContactsNetworkDataSourceImpl(graph.retrofit.create(ContactsApi::class.java), graph.retrofit.create(SearchApi::class.java)),
            ContactSuccessMapper(), StatelessProvider(), ProviderHolder(DefaultProvider()), UserListResponseMapper(UserListMapper2(graph.userMapper)),
        )
        val country = object : SessionStore {
            override suspend fun saveSessionId(sessionId: String) = Unit
            override suspend fun getSessionId(): String? = "+91"
            override suspend fun fetchSessionId(): Result2<String?> = Result2.Success("+91")
        }
        val syncState = ContactsSyncDataSourceImpl(graph.stores)
        val viewModel = RecommendationConnectionViewModelImpl(
            CommunityUserProvider(graph.userRepository), ConnectionSession(), SearchUseCase(graph.userRepository), CardStateFactory(),
            ContactSyncUseCase(contacts), ContactNetworkClient(contacts), ConnectBulkContactsUseCase(contacts),
            ContactStoreProvider(graph.userRepository), UserSearchFactory(graph.userRepository), graph.dispatchers,
            ContactListUseCase(ContactFetchRepositoryImpl(context, country)), syncState, ContactUploadUseCase(contacts), graph.navigator,
        )
        return me to viewModel
    }

    @Test
    fun inviteGetsTheUsersShareLink() {
        val (_, viewModel) = signedIn()
        viewModel.setEvent(RecommendationConnectionScreenEvent.InviteUsersEvent)
        graph.idleUntil { viewModel.state.value.shareLinkRequestState is LoadResult.Success<*> }
        assertEquals("Join me on Coto", (viewModel.state.value.shareLinkRequestState as LoadResult.Success<*>).data)
    }

    @Test
    fun contactsSyncedThenACheckedFriendIsAskedToConnect() {
        val (ann, cid) = listOf("ann" to "+15550100", "cid" to "5550101").map { (name, number) ->
            graph.backend.addSignedInUser(name, "SUCCESS").first.also { graph.backend.users[it]!!.addProperty("mobileNumber", number) }
        }
        val (me, viewModel) = signedIn()
        val syncState = ContactsSyncDataSourceImpl(graph.stores)
        graph.idleUntil { runBlocking { syncState.areContactsSynced() } == Result2.Success(true) && viewModel.state.value.id == me }
        assertEquals(listOf("Ann", "Cid"), graph.backend.connect.contacts[me]!!.map { it["contactName"].asString })

        // The friends list is made a second after the upload; the screen's paging presenter reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val presenter = object : PagingDataPresenter<State>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<State>) {}
        }
        val collecting = CoroutineScope(Dispatchers.Main).launch { viewModel.platformUsersPagingFlow.collectLatest { presenter.collectFrom(it) } }
        graph.idleUntil { presenter.snapshot().items.size == 2 }
        val cards = presenter.snapshot().items.map { it as UserListCardState.Checkable }
        assertEquals(setOf(ann, cid), cards.map { it.id }.toSet())

        cards.first { it.id == cid }.onCheckedChange(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(listOf(cid), viewModel.state.value.selectedUserIds)
        viewModel.setEvent(RecommendationConnectionScreenEvent.ConnectUsersEvent)
        assertEquals(Screen.Back(), graph.navigatedTo()!!.screen)
        assertEquals(setOf(me to cid), graph.backend.connect.requests.toSet())
        collecting.cancel()
    }
}
