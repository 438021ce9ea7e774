package account

import android.Manifest
import android.content.Intent
import android.os.SystemClock
import androidx.compose.ui.state.ToggleableState
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import app.contacts.data.ContactFetchRepositoryImplTest
import app.contacts.state.RecommendationConnectionScreenEvent
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import navigation.toDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Connect with friends (route recommendation_connection_screen): the device contacts are uploaded, the friends among them listed and selected, the checked one asked to connect; invite shares the link. */
@RunWith(RobolectricTestRunner::class)
class RecommendationConnectionTest {
    private val app = AppStart("eve")

    @After
    fun stop() = app.stop()

    /** The screen, over the device's contacts, which the user has let the app read. */
    private fun screen(): RecommendationConnectionViewModelImpl {
        Robolectric.setupContentProvider(ContactFetchRepositoryImplTest.PhoneRows::class.java, "com.android.contacts")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        return app.start().open(Screen.RecommendationConnectionScreenRoute().toDestination())
    }

    @Test
    fun inviteSharesTheUsersLink() {
        val viewModel = screen()
        viewModel.setEvent(RecommendationConnectionScreenEvent.InviteUsersEvent)
        // The screen hands the link to the system's share sheet
        val chooser = app.await { generateSequence { shadowOf(app.activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER } }
        assertEquals("Join me on Coto", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun contactsSyncedThenTheCheckedFriendIsAskedToConnect() {
        val (ann, cid) = listOf("ann" to "+15550100", "cid" to "5550101").map { (name, number) ->
            app.backend.addSignedInUser(name, "Success").first.also { app.backend.users[it]!!.addProperty("mobileNumber", number) }
        }
        val viewModel = screen()
        val me = app.user!!.first
        assertEquals(listOf("Ann", "Cid"), app.await { app.backend.connect.contacts[me] }.map { it["contactName"].asString })

        // The friends list is made a second after the upload; a paging presenter reads it as the screen's list does.
        val presenter = object : PagingDataPresenter<State>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<State>) {}
        }
        fun collect(flow: Flow<PagingData<State>>) = CoroutineScope(Dispatchers.Main).launch { flow.collectLatest { presenter.collectFrom(it) } }
        var flow = viewModel.platformUsersPagingFlow
        var collecting = collect(flow)
        val cards = app.await {
            // The view model makes a new pager after the upload; the screen then collects that one.
            if (viewModel.platformUsersPagingFlow !== flow) {
                collecting.cancel()
                flow = viewModel.platformUsersPagingFlow
                collecting = collect(flow)
            }
            presenter.snapshot().items.takeIf { it.size == 2 }
        }.map { it as UserListCardState.Checkable }
        assertEquals(setOf(ann, cid), cards.map { it.id }.toSet())

        // The screen selects every friend listed; one is unchecked
        app.await { viewModel.state.value.selectedUserIds.takeIf { it.toSet() == setOf(ann, cid) } }
        cards.first { it.id == ann }.onCheckedChange(false)
        app.await { viewModel.state.value.selectedUserIds.takeIf { it == listOf(cid) } }
        app.markRoutes()
        viewModel.setEvent(RecommendationConnectionScreenEvent.ConnectUsersEvent)
        assertEquals(Screen.Back(), app.navigatedTo().screen)
        assertEquals(setOf(me to cid), app.backend.connect.requests.toSet())
        collecting.cancel()
    }

    @Test
    fun aFirstUntickStaysAfterTheListIsMadeAgain() {
        app.backend.addSignedInUser("ann", "Success").first.also { app.backend.users[it]!!.addProperty("mobileNumber", "+15550100") }
        val viewModel = screen()
        val first = app.await { viewModel.state.value.userList.takeIf { it.isNotEmpty() } }
        // A second after the upload the view model makes the list again; the screen shows it, ann selected again
        app.idleUntil { viewModel.state.value.userList !== first }
        app.tick("ann")
        val later = SystemClock.uptimeMillis() + 2000
        app.idleUntil { SystemClock.uptimeMillis() > later }
        assertEquals(ToggleableState.Off, app.toggle("ann"))
    }
}
