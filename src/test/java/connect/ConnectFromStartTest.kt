/*
 * Drives the connection, request, notification inbox, people search and start-up worker flows
 * through a real app start signed in as "eve". Each test seeds the backend replacement first:
 * users from addSignedInUser (an id and token pair), uploaded contacts, connect requests sent over
 * HTTP with the other user's token, notifications and communities. It then starts the app,
 * sometimes on a deep link. The tests act through view models, their action handlers or taps on
 * the Compose tree, and use app.await, which is given blocks that return null until the expected
 * backend or UI state appears. The shown helper turns a paging flow into a plain list for
 * assertions.
 */
package connect

import account.AppStart
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.contacts.data.ContactFetchRepositoryImplTest
import app.contacts4.ConnectionAction
import app.inappnotification.handlers.ConnectAcceptHandler
import backend.CommunityRoutes
import com.google.gson.JsonObject
import com.zalroria.coto.apis.inappnotification.domain.models.NotificationType
import com.zalroria.coto.common.presentation.bottomnavigation.controller.BottomNavigationViewModelImpl
import com.zalroria.coto.common.presentation.widgets.melmelor.models.ConnectionTypeFromStatus
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSearchViewModel
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSeeAllViewModel
import com.zalroria.coto.features.connectionsforyou.presentation.viewmodels.ConnectionsForYouViewModelImpl
import com.zalroria.coto.presentation.navigation.models.SeeAllScreenType
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel
import app.connections2.OnSearchClickedAction
import app.connections.ScreenTooltip
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.workers.session.workers.SessionWorker
import com.zalroria.coto.workers.synccontacts.worker.ContactsSyncWorker
import data.taldarix.FetchSyncedPixelEventUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import navigation.toDestination
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * Connections, requests, the notification inbox, people search and the start's workers from the app's start
 * (AppStart): the real graph, the routes the app's buttons open, the backend replacement.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectFromStartTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own app and backend, and
     * stop() tears them down.
     */
    private val app = AppStart("eve")

    @After
    fun stop() = app.stop()

    /** A connect request from [from] to the signed-in user, as the other user's app sends it. */
    private fun requestFrom(from: Triple<String, String, String>) =
        OkHttpClient().newCall(Request.Builder().url("${app.backend.url}apis/users/${app.userId}/connect")
            .header("Authorization", "Bearer ${from.second}").post(ByteArray(0).toRequestBody()).build()).execute().close()

    /** ann, a user whose number is in the signed-in user's uploaded address book as "Ann"; her id. */
    private fun annInContacts() = app.backend.addSignedInUser("ann", "SUCCESS").first.also { ann ->
        app.backend.users[ann]!!.addProperty("mobileNumber", "+15550100")
        // The contact's number equals ann's mobileNumber, which is how the backend can match the
        // address-book "Ann" to the platform user ann.
        app.backend.connect.contacts[app.userId] =
            listOf(JsonObject().apply { addProperty("contactName", "Ann"); addProperty("contactNumber", "+15550100") })
    }

    /** The items a screen's paging flow shows. */
    private fun <T : Any> shown(flow: Flow<PagingData<T>>): List<T> {
        // The presenter is used only for its snapshot, so its event hook does nothing.
        val presenter = object : PagingDataPresenter<T>(Dispatchers.Main) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {}
        }
        // collectLatest drops an older PagingData as soon as a newer one arrives, so the snapshot
        // reflects the latest generation.
        val collecting = CoroutineScope(Dispatchers.Main).launch { flow.collectLatest { presenter.collectFrom(it) } }
        // ifEmpty { null } keeps app.await waiting until at least one item has been loaded.
        app.await { presenter.snapshot().items.ifEmpty { null } }
        // The collecting coroutine is cancelled before returning, so it does not outlive the test
        // on the main dispatcher.
        collecting.cancel()
        return presenter.snapshot().items
    }

    @Test
    fun theConnectionsTabListsMyNetworkConnectsAndSearches_trackedByThePixelTracker() {
        // ann has to be seeded before start, so the first load of the tab already finds her.
        val ann = annInContacts()
        app.start()

        app.viewModel(BottomNavigationViewModelImpl::class.java).goTo(Screen.Connections())
        val all = app.viewModel(ConnectionsTabAllViewModel::class.java)
        // The list is awaited, not read, because platformUsers starts empty and fills only after
        // the tab's network load.
        val network = app.await { all.uiState.value.platformUsers.ifEmpty { null } }
        assertEquals(listOf(ann), network.map { it.id })
        // The CONNECT action on her card goes out to the backend, and the next line waits until
        // the backend records the request as "requested".
        all.onConnectionCtaClicked(network.single(), ConnectionAction.CONNECT)
        app.await { app.backend.connect.status(app.userId, ann).takeIf { it == "requested" } }
        // The tab's search button opens the connections search: the address book's "Ann" is ann.
        OnSearchClickedAction(app.viewModel(ConnectionsViewModel::class.java))()
        val search = app.viewModel(ConnectionsSearchViewModel::class.java)
        // Two letters are enough here, since SearchValidator accepts "an".
        search.queryFlow.value = "an"
        assertEquals(listOf(ann), shown(search.searchResults).map { it.id })

        // The bottom bar's tap (tracked as the tab's index) went out through the app's pixel tracker.
        app.await { app.backend.pixel.events.firstOrNull { it["event_name"].asString == "3" } }
        // A bulk event waits in Room until the sync timer, which the activity's resume started, sends it.
        app.graph.analyticsTrackerProvider.get().track("post_like", mapOf("post_id" to "p1"), "e1", true)
        // The bulk event reaches the backend only after the sync timer flushes it from the local
        // store.
        app.await { app.backend.pixel.events.firstOrNull { it["event_name"].asString == "post_like" } }
        // singleOrNull makes this wait until exactly one event is marked as synced locally. Zero
        // or two synced events both keep it waiting.
        app.await { runBlocking { FetchSyncedPixelEventUseCase(app.graph.pixelLocalRepository())() }.singleOrNull() }
        // The tracker's pool executor is stopped explicitly so it does not keep running after the
        // app is torn down.
        app.graph.pixelTrackerProvider.get().stopPoolExecutor()
    }

    @Test
    fun seeAllAndConnectionsForYouFromTheirRoutes() {
        val ann = annInContacts()
        app.start()

        // The route's "type" argument picks which list the see-all screen shows, here the user's
        // own network.
        val seeAll = app.open<ConnectionsSeeAllViewModel>(Screen.ConnectionsSeeAllScreen()
            .toDestination(mapOf("type" to SeeAllScreenType.CONNECTIONS_MY_NETWORK.value)))
        assertEquals(listOf(ann), shown(seeAll.userPages).map { it.id })
        val forYou = app.open<ConnectionsForYouViewModelImpl>(Screen.ConnectionsForYouScreen()
            .toDestination(mapOf("id" to "connections_for_you")))
        // The for-you list is awaited down to a single card, which must be ann, since she is the
        // only other user.
        val card = app.await { forYou.state.value.list.singleOrNull() }
        assertEquals(ann, card.userId)
        // Index 0 is the card's position in the list, matching the single card above.
        forYou.onConnectClicked(0, card.userId, card.userAliasId)
        // The card's status flips to REQUESTED in the view model's state, and the backend is then
        // checked to agree.
        app.await { forYou.state.value.list.singleOrNull()?.connectionStatus?.takeIf { it == ConnectionTypeFromStatus.REQUESTED } }
        assertEquals("requested", app.backend.connect.status(app.userId, ann))
    }

    @Test
    fun theNotificationInboxLinkListsARequestThatIsAcceptedFromItsRow_andPushesJoinTheList() {
        val max = app.backend.addSignedInUser("max", "SUCCESS")
        // The request is sent before the app starts, so the inbox's first load already holds it.
        requestFrom(max)
        app.start("coto://notification-inbox")

        val list = app.viewModel(InAppNotificationListViewModel::class.java)
        val row = app.await { list.uiState.value.inAppNotificationList.singleOrNull() }
        assertEquals(NotificationType.USER_CONNECT_REQUEST, row.notificationType)
        // The unread badge counts one, for the single request.
        assertEquals("1", app.await { list.uiState.value.numberBadge.ifEmpty { null } })
        list.markNotificationRead(row.id)
        // markNotificationRead sets isTapped on the row, and the wait ends once the state shows
        // it.
        app.await { list.uiState.value.inAppNotificationList.single().isTapped.takeIf { it } }
        // This is the handler the row's accept button calls, given the row id, its type value and
        // the requesting user's id.
        ConnectAcceptHandler(list)(row.id, row.notificationType.value, row.payload.notificationUserId, "")
        app.await { app.backend.connect.status(app.userId, max.first).takeIf { it == "connected" } }

        // The test waits for at least one socket connection for the user before pushing, otherwise
        // the push would reach no listener.
        app.await { app.backend.notifications.socket.connected(app.userId).takeIf { it > 0 } }
        app.backend.notifications.notify(app.userId, "LIKE_POST", JsonObject().apply { addProperty("postId", "p2") })
        // The pushed LIKE_POST row joins the list that is already shown, without a reload.
        app.await { list.uiState.value.inAppNotificationList.firstOrNull { it.notificationType == NotificationType.LIKE_POST } }
    }

    @Test
    fun theInboxCardOfAConnectRequestNamesTheUser_andItsJoinConnects() {
        val zoe = app.backend.addSignedInUser("zoe", "SUCCESS")
        requestFrom(zoe)
        app.start("coto://notification-inbox")

        // node() waits for and finds the card's text, so the tap below goes to a card that is
        // already laid out.
        app.node("zoe wants to connect with you") // the card, as laid out
        app.click("Join")
        app.await { app.backend.connect.status(app.userId, zoe.first).takeIf { it == "connected" } }
    }

    @Test
    fun theInboxAcceptsZoesInviteAndHerJoinRequest_leavingEachMembership() {
        val zoe = app.backend.addSignedInUser("zoe", "SUCCESS").first
        // Each club is registered in the backend under a random id, with the given owner and a
        // "closed" joining setting.
        fun club(owner: String) = CommunityRoutes.Community(UUID.randomUUID().toString(), owner, "Club", "", "sports",
            emptyList(), "public", "closed").also { app.backend.communityRoutes.communities[it.id] = it }
        // The card helper pushes a notification of the given type to eve, naming the community and
        // zoe as the other user.
        fun card(type: String, club: CommunityRoutes.Community) = app.backend.notifications.notify(app.userId, type,
            JsonObject().apply { addProperty("communityId", club.id); addProperty("userId", zoe) })
        val zoes = club(zoe)
        // eves carries zoe as a pending requester, so accepting her join request can make her a
        // member.
        val eves = club(app.userId).apply { requests += zoe }
        // The invite is sent before the join request, so the join request is the newer row and is
        // listed first.
        card("community_owner_request_to_join_community", zoes)
        card("join_community_request", eves)
        app.start("coto://notification-inbox")
        val list = app.viewModel(InAppNotificationListViewModel::class.java)

        // The newest row (the join request) comes first, so the last Accept is the invite's.
        app.click("Accept")
        // The invite's Accept leaves one row in the list and makes eve a member of zoe's club, and
        // the wait needs both.
        app.await { list.uiState.value.inAppNotificationList.singleOrNull()?.takeIf { app.userId in zoes.members } }
        app.click("Accept")
        app.await { zoe.takeIf { it in eves.members } }
    }

    @Test
    fun globalSearchFindsPeopleFromThreeCharactersAndConnects() {
        val oliver = app.backend.addSignedInUser("oliver", "SUCCESS").first
        app.start()
        app.open(Screen.GlobalSearch())

        val search = app.viewModel(GlobalSearchViewModelImpl::class.java)
        // "oli" is three characters, the length at which this test expects the global search to
        // return people.
        search.searchQuery.value = "oli"
        // Despite its name, communitiesFlow yields user cards here; the cast fails if the only
        // result is not a connect card.
        val card = shown(search.communitiesFlow).single() as UserListCardState.Connect
        assertEquals(oliver, card.id)
        // The connect callback is given oliver's id, an empty alias and position 0.
        card.onConnectClick(oliver, "", 0)
        app.await { app.backend.connect.status(app.userId, oliver).takeIf { it == "requested" } }
    }

    /** The search field takes one line, leaving the rest of the screen to the tabs and their results. */
    @Test
    fun globalSearchsFieldTakesOneLineAboveTheTabs() {
        app.start()
        app.open(Screen.GlobalSearch())
        app.viewModel(GlobalSearchViewModelImpl::class.java)
        // The Compose root is reached as the first child of the first child of the content view,
        // and the casts fail if that layout changes.
        val root = (app.activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as RootForTest
        val field = app.await {
            // Measuring and laying out on each poll keeps the bounds current while the screen
            // settles.
            root.measureAndLayoutForTest()
            // With merging on, the field is the single node carrying editable text, and
            // singleOrNull waits while there is none or more than one.
            root.semanticsOwner.getAllSemanticsNodes(true).singleOrNull { it.config.getOrNull(SemanticsProperties.EditableText) != null }
        }
        // One line must be under a quarter of the screen, for example below 200 px on an 800 px
        // root.
        assertTrue(field.boundsInWindow.height < root.semanticsOwner.rootSemanticsNode.boundsInWindow.height / 4)
    }

    @Test
    fun theStartSchedulesContactsSync_andTheAppsWorkerFactoryRunsItAndTheSessionWorker() {
        // The fake contacts provider is registered under the contacts authority, so the sync
        // worker reads its rows as the phone's address book.
        Robolectric.setupContentProvider(ContactFetchRepositoryImplTest.PhoneRows::class.java, "com.android.contacts")
        // Three counted sessions are seeded, so the start's check raises the count to 4, below the
        // limit of 5, and does not force re-verification.
        app.backend.connect.sessionCounts[app.userId] = 3
        app.start()
        // The start's re-verification check counted this session (4, below the limit of 5) and went home.
        assertEquals(4, app.backend.connect.sessionCounts[app.userId])

        val context = app.activity.applicationContext
        val workManager = WorkManager.getInstance(context)
        // The daily sync, which the splash schedules for a signed-in user (once more now when never synced).
        val contactsSync = app.await { workManager.getWorkInfosForUniqueWork("sync_contacts_worker_periodic").get().singleOrNull() }
        // The session worker, which the start's re-verification check scheduled.
        val session = app.await { workManager.getWorkInfosForUniqueWork("session_worker").get().singleOrNull() }
        // The factory is the one the application's WorkManager configuration provides, which is
        // why the context must implement Configuration.Provider.
        val factory = (context as Configuration.Provider).workManagerConfiguration.workerFactory
        // run() builds WorkerParameters by hand with executors that run tasks in place and
        // updaters whose futures never complete. It then starts the worker and waits for its
        // result.
        fun run(worker: Class<*>, id: java.util.UUID): ListenableWorker.Result {
            val parameters = WorkerParameters(id, Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(),
                0, 0, { it.run() }, Dispatchers.Unconfined, WorkManagerTaskExecutor { it.run() }, factory,
                ProgressUpdater { _, _, _ -> SettableFuture.create() }, ForegroundUpdater { _, _, _ -> SettableFuture.create() })
            // The worker is created by class name through the app's factory, and the !! fails if
            // the factory returns no worker.
            val result = factory.createWorkerWithDefaultFallback(context, worker.name, parameters)!!.startWork()
            return app.await { result.takeIf { it.isDone }?.get() }
        }

        // The ids of the scheduled work items are reused, so each worker runs under the id
        // WorkManager gave it.
        assertEquals(ListenableWorker.Result.success(), run(ContactsSyncWorker::class.java, contactsSync.id))
        // The uploaded names are those of the provider's rows, in this order.
        assertEquals(listOf("Ann", "Cid"), app.backend.connect.contacts[app.userId]!!.map { it["contactName"].asString })
        // A number without '+' goes out with the device's country code (the locale's here), one with it with none.
        assertEquals(listOf("", "+1"), app.backend.connect.contacts[app.userId]!!.map { it["countryCode"].asString })
        assertEquals(ListenableWorker.Result.success(), run(SessionWorker::class.java, session.id))
        // A successful session worker resets the backend's session count for the user to 0.
        assertEquals(0, app.backend.connect.sessionCounts[app.userId])
    }

    @Test
    fun thePendingTabsCardLaysOutTheRequestersName() {
        requestFrom(app.backend.addSignedInUser("zoe", "SUCCESS"))
        app.start()
        app.click("Connections")
        // The Pending tab is opened only after the Connections tab, since its title is not on
        // screen before.
        app.click("Pending")
        // Waiting for Accept confirms that zoe's request card is shown before its name is looked
        // up.
        app.node("Accept")
        // The name label itself, unmerged: node("zoe") is the avatar, which carries the name as its description.
        val root = (app.activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as RootForTest
        // With merging off, the text node holding exactly "zoe" is the label, not the avatar's
        // description.
        val name = root.semanticsOwner.getAllSemanticsNodes(false).single { it.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text == "zoe" }
        // A width above 0 shows the label was actually laid out, not just present in the tree.
        assertTrue(name.boundsInWindow.width > 0)
    }

    @Test
    fun aNewUserTapsThroughTheConnectionsWalkthrough_thenTheAllTabListsAnn() {
        annInContacts()
        app.start()
        app.click("Connections")
        val connections = app.viewModel(ConnectionsViewModel::class.java)
        // The add button's bubble, then each tab title's, in a popup on the screen: each Next moves on, the last to NONE.
        for (next in listOf(ScreenTooltip.TAB_ALL, ScreenTooltip.TAB_CONNECTION, ScreenTooltip.TAB_PENDING, ScreenTooltip.TAB_REQUESTED, ScreenTooltip.NONE)) {
            // Each bubble's Next must sit at or below the top of the screen, that is, visible in
            // the popup.
            assertTrue(app.node("Next").positionOnScreen.y >= 0)
            app.click("Next")
            // After every Next the tooltip state must move to the expected step, ending at NONE
            // after the last.
            app.await { next.takeIf { it == connections.state.value.screenTooltip } }
        }
        // Once the walkthrough is done, the All tab lists ann from the seeded address book.
        app.node("ann")
    }
}
