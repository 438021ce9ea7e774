/*
 * Two checks over the user list layer under Robolectric, against a backend started for each test
 * instance. The first builds a card for each connection status string, from a UserDto parsed out
 * of JSON, and clicks the card's buttons, recording the callback names in order. The second has
 * two signed-in users create and join communities through the community graph. It then builds
 * UserCommunityTabViewModel as one user viewing the other's profile, waits on the main looper for
 * its list, and checks the card types, the tab counts, and a join followed by a tab switch.
 */
package userlist

import android.app.Application
import app.community.coroutines.CommunityNetworkRepositoryImpl
import app.community.usecase.CommunityThreadSource
import app.core.dispatcher.CoroutineDispatcherProviderImpl
import app.core.result.Result2
import app.navigation.DefaultNavigationRouter
import app.paging.PageAdapterImpl
import account.NoTracking
import account.idleMainUntil
import app.user.data.UserMapper
import app.userlist.mapper.CardStateFactory
import app.userlist.mapper.UserCardStateMapper
import backend.CotoBackend
import category.mapper.CategoryListMapper
import category.mapper.SubCategoryMapper
import com.google.gson.Gson
import com.zalroria.coto.apis.community.main.domain.models.CreateCommunityRequestBody
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.UserCommunityCardState
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.data.models.user.UserDto
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserCommunityTabViewModel
import feed.PostGraph
import feed.signedInRetrofit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import usecase2.FlowCursorUseCase

/** The shared user-list layer: the card each connection state gets, and the profile's communities tab. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserListLayerTest {
    private val backend = CotoBackend().start()
    /**
     * One mapper chain, shared by every card the first test builds.
     */
    private val userMapper = UserMapper(CategoryListMapper(SubCategoryMapper()))

    @After
    fun stop() = backend.stop()

    @Test
    fun eachConnectionStateGetsItsCardAndAction() {
        val clicked = mutableListOf<String>()
        // Each card comes from a fresh DTO holding only id, userName and connectionStatus. Every
        // callback appends its own name to clicked, so the final list shows which handler each
        // card wired up, and in what order.
        fun card(status: String) = UserCardStateMapper.toCardState(
            userMapper.toUser(Gson().fromJson("""{"id":"u1","userName":"ann","connectionStatus":"$status"}""", UserDto::class.java)),
            CardStateFactory(), false,
            onConnect = { _, _, _ -> clicked += "connect" }, onItemClick = { clicked += "open" },
            onDisconnect = { _, _, _ -> clicked += "disconnect" }, onWithdraw = { _, _, _ -> clicked += "withdraw" },
            onAccept = { _, _, _ -> clicked += "accept" }, onReject = { _, _, _ -> clicked += "reject" },
            displayMutualFriendCount = true,
        )
        (card("not-connected") as UserListCardState.Connect).onConnectClick("u1", "a1", 0)
        (card("requested") as UserListCardState.Sent).onWithdrawClick("u1", "a1", 0)
        (card("connected") as UserListCardState.JoinedConnected).onDisconnectClick("u1", "a1", 0)
        // A pending status maps to Received, the one card here with two actions.
        val received = card("pending") as UserListCardState.Received
        received.onAcceptClick("u1", "a1", 0)
        received.onRejectClick("u1", "a1", 0)
        // An empty status still yields a card whose onClick reaches onItemClick, which is the last
        // entry, open.
        card("").onClick("u1")
        assertEquals(listOf("connect", "withdraw", "disconnect", "accept", "reject", "open"), clicked)
        assertEquals("ann" to true, received.name to received.displayMutualFriendsCount)
        // An unrecognised status maps to the Empty object, which is compared by equality.
        assertEquals(UserListCardState.Empty, card("unknown"))
    }

    @Test
    fun communitiesTabListsCreatedAndJoinedCommunities() {
        val olga = backend.addSignedInUser("olga", "SUCCESS")
        val max = backend.addSignedInUser("max", "SUCCESS")
        val olgaGraph = graph(olga.second)
        val maxGraph = graph(max.second)
        // runBlocking makes the creates and the join finish before the view model reads the
        // backend. The result is max's Bakers, and olga's Runners with max joined to it.
        runBlocking {
            val runners = create(olgaGraph.communities, "Runners")
            create(maxGraph.communities, "Bakers")
            maxGraph.requests.joinCommunity(runners.id)
        }
        // olga looks at max's profile: his own community is one she can join, the other she owns.
        val viewModel = UserCommunityTabViewModel(
            object : FlowCursorUseCase { override suspend fun invoke() = Result2.Success(olga.first) },
            CommunityThreadSource(olgaGraph.communities),
            olgaGraph.requests,
            CoroutineDispatcherProviderImpl(), PageAdapterImpl(), PageAdapterImpl(), PageAdapterImpl(), tracker, DefaultNavigationRouter(),
        )
        // CREATED_JOINED asks for both the communities max created and the ones he joined.
        viewModel.getCommunityList(max.first, ParticipationStatus.CREATED_JOINED)
        // The view model loads asynchronously, so the main looper runs until the list is
        // non-empty.
        idleMainUntil { viewModel.state.value.allTabList.isNotEmpty() }
        val cards = viewModel.state.value.allTabList.map { it as UserCommunityCardState }
        assertEquals(listOf("Bakers" to UserCommunityCardState.NotJoined::class, "Runners" to UserCommunityCardState.Joined::class),
            cards.map { it.title to it::class })
        // Seen from max's side: one created community (Bakers) and one joined community (Runners).
        assertEquals(1 to 1, viewModel.state.value.createdTabCount to viewModel.state.value.joinedTabCount)

        // olga joins Bakers, then switches to the created tab before the reply comes
        (cards[0] as UserCommunityCardState.NotJoined).onJoinClick!!(0, cards[0].id)
        // The tab switch happens before the looper runs the join. The assertion uses
        // idleMainUntil's return value, so it fails if the card at index 0 never turns Joined.
        viewModel.tabIndexState.value = UserCommunityTabViewModel.CREATED_TAB
        assertTrue(idleMainUntil { viewModel.state.value.allTabList[0] is UserCommunityCardState.Joined })
    }

    /** The community layer as the app's graph builds it, signed in with the given token. */
    private fun graph(token: String) = PostGraph(signedInRetrofit(backend.url, token), RuntimeEnvironment.getApplication())

    /**
     * Creates a community with fixed category, subcategory and availability ids, so the two
     * communities differ only by title. It returns the created value, and a Failure result fails
     * the cast.
     */
    private suspend fun create(repository: CommunityNetworkRepositoryImpl, title: String) = (repository.createCommunity(
        CreateCommunityRequestBody(
            categoryId = "food", communityAvailibilityId = "public", communityJoiningId = "open",
            subCategoryIds = listOf("baking"), subTitle = "", title = title,
        )
    ) as Result2.Success).value!!

    /**
     * Declared after the tests but initialised with the instance, before any test method reads it.
     */
    private val tracker = NoTracking
}
