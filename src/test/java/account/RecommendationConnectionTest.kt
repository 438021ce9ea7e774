package account

import android.os.Looper
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import app.contacts.data.ContactFetchRepositoryImplTest
import app.contacts.state.RecommendationConnectionScreenEvent
import app.core.result.Result2
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import data.remote.LoadResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import navigation.toDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Connect with friends (route recommendation_connection_screen): the device contacts are uploaded, the friends among them listed and a checked one asked to connect; invite gets the share link. */
@RunWith(RobolectricTestRunner::class)
class RecommendationConnectionTest {
    private val app = AppStart("eve")

    @After
    fun stop() = app.stop()

    /** The screen opened over the device's contacts. */
    private fun open(): RecommendationConnectionViewModelImpl {
        Robolectric.setupContentProvider(ContactFetchRepositoryImplTest.PhoneRows::class.java, "com.android.contacts")
        return app.start().open(Screen.RecommendationConnectionScreenRoute().toDestination())
    }

    @Test
    fun inviteGetsTheUsersShareLink() {
        val viewModel = open()
        viewModel.setEvent(RecommendationConnectionScreenEvent.InviteUsersEvent)
        app.idleUntil { viewModel.state.value.shareLinkRequestState is LoadResult.Success<*> }
        assertEquals("Join me on Coto", (viewModel.state.value.shareLinkRequestState as LoadResult.Success<*>).data)
    }

    @Test
    fun contactsSyncedThenACheckedFriendIsAskedToConnect() {
        val (ann, cid) = listOf("ann" to "+15550100", "cid" to "5550101").map { (name, number) ->
            app.backend.addSignedInUser(name, "SUCCESS").first.also { app.backend.users[it]!!.addProperty("mobileNumber", number) }
        }
        val me = app.user!!.first
        val viewModel = open()
        val syncState = app.graph.contactsSyncDataSource()
        app.idleUntil { app.run { syncState.areContactsSynced() } == Result2.Success(true) && viewModel.state.value.id == me }
        assertEquals(listOf("Ann", "Cid"), app.backend.connect.contacts[me]!!.map { it["contactName"].asString })

        // The friends list is made a second after the upload; the screen's paging presenter reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val presenter = object : PagingDataPresenter<State>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<State>) {}
        }
        val collecting = CoroutineScope(Dispatchers.Main).launch { viewModel.platformUsersPagingFlow.collectLatest { presenter.collectFrom(it) } }
        app.idleUntil { presenter.snapshot().items.size == 2 }
        val cards = presenter.snapshot().items.map { it as UserListCardState.Checkable }
        assertEquals(setOf(ann, cid), cards.map { it.id }.toSet())

        cards.first { it.id == cid }.onCheckedChange(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(listOf(cid), viewModel.state.value.selectedUserIds)
        app.markRoutes()
        viewModel.setEvent(RecommendationConnectionScreenEvent.ConnectUsersEvent)
        assertEquals(Screen.Back(), app.navigatedTo().screen)
        assertEquals(setOf(me to cid), app.backend.connect.requests.toSet())
        collecting.cancel()
    }
}
