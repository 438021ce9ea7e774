package userlist

import android.app.Application
import android.os.Looper
import app.community.coroutines.CommunityNetworkRepositoryImpl
import app.community.network.CommunityApi
import app.community.network.CommunityNetworkDataSourceImpl
import app.community.usecase.CommunityCoordinator
import app.community.usecase.CommunityMemberSource
import app.community.usecase.CommunityRequestRemoteSource
import app.community.usecase.CommunityRequestUseCases
import app.community.usecase.CommunityRoleSource
import app.community.usecase.CommunityThreadSource
import app.community.usecase.JoinRequestSource
import app.content.di.CommunityFactory
import app.content.di.CommunityMapping
import app.content.di.ContentFetchCoordinator
import app.content.di.ContentPolicyFactory
import app.content.di.ContentSearchFactory
import app.content.di.ContentTypeFactory
import app.content.di.PaginatedContentMapper
import app.core.dispatcher.CoroutineDispatcherProviderImpl
import app.core.result.Result2
import app.navigation.DefaultNavigationRouter
import app.paging.PageAdapterImpl
import app.reports.mapper.ShareLinkMapper
import account.NoTracking
import app.user.data.UserListMapper2
import app.user.data.UserMapper
import app.userlist.mapper.CardStateFactory
import app.userlist.mapper.UserCardStateMapper
import backend.CotoBackend
import category.mapper.CategoryListMapper
import category.mapper.CategoryMapper
import category.mapper.SubCategoryMapper
import com.google.gson.Gson
import com.zalroria.coto.apis.community.main.domain.models.CreateCommunityRequestBody
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.UserCommunityCardState
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.data.models.user.UserDto
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserCommunityTabViewModel
import community.mapping.AvailabilityMapper
import community.mapping.ChannelMapper
import community.mapping.ChannelTypeMapper
import community.mapping.CommunityMapper
import community.mapping.JoiningTypeMapper
import feed.signedInRetrofit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import usecase2.FlowCursorUseCase

/** The shared user-list layer: the card each connection state gets, and the profile's communities tab. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserListLayerTest {
    private val backend = CotoBackend().start()
    private val userMapper = UserMapper(CategoryListMapper(SubCategoryMapper()))

    @After
    fun stop() = backend.stop()

    @Test
    fun eachConnectionStateGetsItsCardAndAction() {
        val clicked = mutableListOf<String>()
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
        val received = card("pending") as UserListCardState.Received
        received.onAcceptClick("u1", "a1", 0)
        received.onRejectClick("u1", "a1", 0)
        card("").onClick("u1")
        assertEquals(listOf("connect", "withdraw", "disconnect", "accept", "reject", "open"), clicked)
        assertEquals("ann" to true, received.name to received.displayMutualFriendsCount)
        assertEquals(UserListCardState.Empty, card("unknown"))
    }

    @Test
    fun communitiesTabListsCreatedAndJoinedCommunities() {
        val olga = backend.addSignedInUser("olga", "SUCCESS")
        val max = backend.addSignedInUser("max", "SUCCESS")
        val olgaRepository = repository(olga.second)
        val maxRepository = repository(max.second)
        runBlocking {
            val runners = create(olgaRepository, "Runners")
            create(maxRepository, "Bakers")
            CommunityRequestUseCases(
                JoinRequestSource(maxRepository), CommunityRoleSource(maxRepository), CommunityRequestRemoteSource(maxRepository),
                CommunityMemberSource(maxRepository), CoroutineDispatcherProviderImpl(), CommunityCoordinator(maxRepository),
            ).joinCommunity(runners.id)
        }
        // olga looks at max's profile: his own community is one she can join, the other she owns.
        val viewModel = UserCommunityTabViewModel(
            object : FlowCursorUseCase { override suspend fun invoke() = Result2.Success(olga.first) },
            CommunityThreadSource(olgaRepository),
            CommunityRequestUseCases(
                JoinRequestSource(olgaRepository), CommunityRoleSource(olgaRepository), CommunityRequestRemoteSource(olgaRepository),
                CommunityMemberSource(olgaRepository), CoroutineDispatcherProviderImpl(), CommunityCoordinator(olgaRepository),
            ),
            CoroutineDispatcherProviderImpl(), PageAdapterImpl(), PageAdapterImpl(), PageAdapterImpl(), tracker, DefaultNavigationRouter(),
        )
        viewModel.getCommunityList(max.first, ParticipationStatus.CREATED_JOINED)
        while (viewModel.state.value.allTabList.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val cards = viewModel.state.value.allTabList.map { it as UserCommunityCardState }
        assertEquals(listOf("Bakers" to UserCommunityCardState.NotJoined::class, "Runners" to UserCommunityCardState.Joined::class),
            cards.map { it.title to it::class })
        assertEquals(1 to 1, viewModel.state.value.createdTabCount to viewModel.state.value.joinedTabCount)
    }

    /** The community repository as the app's graph builds it, signed in with the given token. */
    private fun repository(token: String): CommunityNetworkRepositoryImpl {
        val api = signedInRetrofit(backend.url, token).create(CommunityApi::class.java)
        val communityMapper = CommunityMapper(
            AvailabilityMapper(), CategoryMapper(SubCategoryMapper()), JoiningTypeMapper(), userMapper,
            ChannelMapper(ChannelTypeMapper()), SubCategoryMapper(),
        )
        return CommunityNetworkRepositoryImpl(
            CommunityNetworkDataSourceImpl(api, RuntimeEnvironment.getApplication()),
            CoroutineDispatcherProviderImpl(),
            ContentFetchCoordinator(AvailabilityMapper(), JoiningTypeMapper()),
            PaginatedContentMapper(CategoryListMapper(SubCategoryMapper()), CommunityMapping(communityMapper), UserListMapper2(userMapper)),
            communityMapper, ShareLinkMapper(),
            ContentPolicyFactory(), ContentTypeFactory(), ContentSearchFactory(), CommunityFactory(),
        )
    }

    private suspend fun create(repository: CommunityNetworkRepositoryImpl, title: String) = (repository.createCommunity(
        CreateCommunityRequestBody(
            categoryId = "food", communityAvailibilityId = "public", communityJoiningId = "open",
            subCategoryIds = listOf("baking"), subTitle = "", title = title,
        )
    ) as Result2.Success).value!!

    private val tracker = NoTracking
}
