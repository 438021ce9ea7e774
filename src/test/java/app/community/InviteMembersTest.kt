package app.community

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.community.usecase.SendOwnerNotificationUseCase
import app.core.result.Result2
import app.general.extensions.ScreenEvent2
import app.injection4.ResourceProvider
import app.referral.ReferralConfigStoreImpl
import app.referral.repository.ReferralConfigRepositoryImpl
import app.tracking.CompositeAnalyticsTracker
import app.user.injection.CommunityUserProvider
import app.user.injection.UserSearchFactory
import app.userlist.flow.ConnectionSession
import app.userlist.mapper.CardStateFactory
import com.zalroria.coto.apis.community.main.domain.models.CreateCommunityRequestBody
import com.zalroria.coto.features.communityprofile.addmembers.presentation.InviteMembersToCommunityViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import profile.ProfileGraph
import referral.cache.ReferralConfigCacheImpl
import referral.cache.ReferralConfigDelegate
import referral.data.ReferralConfigApi
import referral.data.ReferralConfigNetworkDataSource
import referral.mapper.ReferralConfigDtoMapper
import user.connection.usecase.ConnectionListHolder
import user.connection.usecase.FetchUserConnectionsPage

/** Invite members: the owner picks connections and they get the community's invitation (backend replacement). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InviteMembersTest {
    private val graph = ProfileGraph()

    @After
    fun stop() = graph.stop()

    @Test
    fun theSelectedConnectionsGetTheInvitation() {
        val community = runBlocking {
            graph.communityRepository.createCommunity(CreateCommunityRequestBody(categoryId = "sports", communityAvailibilityId = "public",
                communityJoiningId = "open", subCategoryIds = listOf("running"), subTitle = "Morning runs", title = "Runners"))
        }.let { (it as Result2.Success).value!! }
        val max = graph.backend.addSignedInUser("max", "SUCCESS").first
        graph.backend.connect.connections += listOf(graph.user.first to max, max to graph.user.first)
        val viewModel = InviteMembersToCommunityViewModel(
            SavedStateHandle(mapOf("community_id" to community.id, "screen_name" to "member_list")), graph.navigator, graph.dispatchers,
            ConnectionSession(), CommunityUserProvider(graph.userRepository), FetchUserConnectionsPage(graph.connectionRepository),
            ConnectionListHolder(graph.userRepository), CardStateFactory(), SendOwnerNotificationUseCase(graph.communityRepository),
            UserSearchFactory(graph.userRepository),
            ReferralConfigDelegate(ReferralConfigRepositoryImpl(ReferralConfigNetworkDataSource(graph.api(ReferralConfigApi::class.java)), ReferralConfigDtoMapper())),
            ResourceProvider(graph.context), ReferralConfigCacheImpl(ReferralConfigStoreImpl()), CompositeAnalyticsTracker(emptySet()),
        )
        graph.await { viewModel.mutableUiState.value.userId.ifEmpty { null } }
        viewModel.onCheckBoxChecked(max)
        viewModel.onCheckBoxChecked(graph.user.first)
        viewModel.onCheckBoxChecked(graph.user.first) // a second tap takes the user out again
        viewModel.onInviteToCommunityClicked()

        val invitation = graph.await { graph.backend.notifications.notifications[max]?.singleOrNull() }
        assertEquals(community.id, invitation["payload"].asJsonObject["communityId"].asString)
        val event = graph.await { viewModel.mutableUiState.value.screenEvent as? ScreenEvent2.ErrorStateMessage }
        assertEquals("Invitation sent to 1 connections" to false, event.message to viewModel.mutableUiState.value.isLoading)
    }
}
