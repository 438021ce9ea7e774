package profile

import android.app.Application
import app.community.usecase.GetShareLinkUseCase
import app.general.extensions.ScreenEvent2
import app.inject.plain.PlainInjectable
import app.paging.PageAdapterImpl
import app.user.injection.UserSearchFactory
import app.user.injection.UserTokenProvider
import app.userlist.mapper.CardStateFactory
import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.common.presentation.widgets.reportlistcard.models.ReportReasonListCardState
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.features.common.ixtania.presentation.viewmodel.IxtaNiaViewModel
import com.zalroria.coto.features.postinteraction.report.presentations.viewmodels.ReportViewModelImpl
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserConnectionTabViewModel
import com.zalroria.coto.presentation.navigation.models.ReportBundle
import com.zalroria.coto.presentation.navigation.models.ReportFor
import com.zalroria.coto.presentation.navigation.models.ShareType
import data.remote.LoadResult
import post.CommunityRepositoryUseCase
import post.GetFeedUseCase
import post.LikesRepositoryAccess
import post.MediaRepositoryAccess
import user.connection.usecase.FetchUserConnection
import user.connection.usecase.FetchUserConnectionSecondary
import user.connection.usecase.FetchUserConnectionTertiary
import user.connection.usecase.FetchUserConnectionsPage
import org.robolectric.annotation.Config
import androidx.lifecycle.SavedStateHandle
import app.reports.mapper.ReportResponseMapper
import app.source.DelegatingSource
import app.source.SourceHolder
import app.userreport.UserReportApi
import app.userreport.UserReportNetworkDataSourceImpl
import report.mapping.ReportReasonListMapper
import report.mapping.ReportReasonMapper
import user.report.data.UserReportRepositoryImpl
import app.briritra.BririTraNetworkRepositoryImpl
import app.briritra.network.BririTraApi
import app.briritra.network.CoachCardDataSourceImpl
import app.dispatch.CoroutineDataSource
import briritra.state.CoachSlideScreen
import com.zalroria.coto.features.briritra.presentation.viewmodel.CoachCardViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import di.levels.LevelFourDependency
import di.levels.LevelOneDependency
import di.levels.LevelThreeDependency
import di.levels.LevelTwoDependency
import app.contacts.data.ContactStoreHolder
import app.contacts3.ContactsPermissionUseCase
import app.contacts5.ContactsPermissionStore
import app.contactsync.ContactsSyncSchedulerImpl
import app.data.impl.FirstStoreRepository
import app.general.extensions.Resource
import app.referral.ReferralConfigStoreImpl
import app.tracking.CompositeAnalyticsTracker
import app.user.injection.CommunityUserProvider
import app.user.injection.SearchUseCase
import app.user.injection.SessionProviderFactory
import app.user.injection.UserInfoFactory
import com.zalroria.coto.features.userprofile.profilescreen.presentation.models.UserProfileState.ProfileType
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserProfileViewModel
import connections.ConnectionStatusCacheImpl
import connections.LegacyConnectionStatusCacheAdapter
import flow.SharedEmitter
import loyalty.terms.GetCotoRewardsPageUseCase
import loyalty.terms.GetNftLandingPageUseCase
import loyalty.terms.GetTermsAndConditionForLoyaltyProgramUseCase
import loyalty.terms.LocalConfigUseCase
import onboarding.PreferencesFirstTimeProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pe.ToolTipSessionCacheDataSourceImpl
import pe.ToolTipSessionCacheRepository
import referral.cache.ReferralConfigCacheImpl
import user.connection.usecase.FetchUserConnectionAlt
import user.connection.usecase.FetchUserConnectionQuaternary

/** A profile, one's own and another user's: its links, connect and withdraw, then blocking. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserProfileTest {
    private val graph = ProfileGraph()
    private val bob = graph.backend.addSignedInUser("bob", "SUCCESS")

    @After
    fun stop() = graph.stop()

    private fun profile(userId: String): UserProfileViewModel {
        val connections = graph.connectionRepository
        return UserProfileViewModel(
            SavedStateHandle(mapOf("user_id" to userId)), SharedEmitter(), graph.dispatchers, graph.navigator,
            SearchUseCase(graph.userRepository), CommunityUserProvider(graph.userRepository), LocalConfigUseCase(graph.configRepository),
            Resource(graph.context), GetTermsAndConditionForLoyaltyProgramUseCase(graph.configRepository, graph.dispatchers),
            GetCotoRewardsPageUseCase(graph.configRepository, graph.dispatchers), GetNftLandingPageUseCase(graph.configRepository, graph.dispatchers),
            FetchUserConnectionAlt(connections), FetchUserConnectionQuaternary(connections),
            PreferencesFirstTimeProvider(FirstStoreRepository(graph.dataStore)), SessionProviderFactory(connections), UserInfoFactory(connections),
            CompositeAnalyticsTracker(emptySet()), ToolTipSessionCacheRepository(ToolTipSessionCacheDataSourceImpl()),
            ContactsPermissionUseCase(ContactStoreHolder(ContactsPermissionStore(graph.dataStore))),
            LegacyConnectionStatusCacheAdapter(ConnectionStatusCacheImpl()), ContactsSyncSchedulerImpl(graph.context),
            ReferralConfigCacheImpl(ReferralConfigStoreImpl()),
        )
    }

    @Test
    fun ownProfileThenAnotherUserConnectedWithdrawnAndBlocked() {
        val own = profile("")
        val mine = graph.await { own.state.value.takeIf { it.profileType == ProfileType.OwnerProfile && it.nftLandingPage.isNotEmpty() } }
        assertEquals("eve", mine.user!!.userName)
        assertTrue(mine.cotoRewardsPage.endsWith("pages/rewards"))

        val other = profile(bob.first)
        assertEquals(ProfileType.OpenProfile, graph.await { other.state.value.profileType.takeIf { it != ProfileType.None } })
        other.onConnectButtonClicked()
        graph.await { other.state.value.profileType.takeIf { it == ProfileType.PendingProfile || it == ProfileType.RequestedProfile } }
        other.onWithdrawClicked()
        graph.await { other.state.value.profileType.takeIf { it == ProfileType.OpenProfile } }

        other.onShowBlockUserAlertDialog()
        assertTrue(other.state.value.showBlockConfirmationDialog)
        other.onBlockUserClicked()
        graph.await { other.state.value.profileType.takeIf { it == ProfileType.BlockedProfile } }
        assertTrue(graph.backend.accounts.blocked[graph.user.first]!!.contains(bob.first))
        // Opened again, the profile shows as blocked.
        val again = profile(bob.first)
        assertEquals(ProfileType.BlockedProfile, graph.await { again.state.value.profileType.takeIf { it != ProfileType.None } })
    }

    @Test
    fun coachCardsShowTheReferralCardsAndTheRewardsLink() {
        val coach = CoachCardViewModel(
            graph.dispatchers, graph.navigator, GetCotoRewardsPageUseCase(graph.configRepository, graph.dispatchers),
            CoroutineDataSource(BririTraNetworkRepositoryImpl(CoachCardDataSourceImpl(graph.api(BririTraApi::class.java)), graph.dispatchers,
                LevelFourDependency(LevelThreeDependency(LevelTwoDependency(LevelOneDependency()))))),
            CompositeAnalyticsTracker(emptySet()),
        )
        val content = graph.await { coach.state.value.coachSlideScreen as? CoachSlideScreen.Content }.bririTraUIModel
        assertEquals(listOf("invite", "rewards"), content.cards.map { it.id })
        assertTrue(content.cotoRewardsPage.endsWith("pages/rewards"))
        content.onShareClick()
        assertEquals(Screen.IxtaNiaScreen().route, graph.await { graph.navigator.destinations.value }.screen?.route)
    }

    @Test
    fun aUserIsReportedWithAReason() {
        val reports = UserReportRepositoryImpl(
            UserReportNetworkDataSourceImpl(graph.api(UserReportApi::class.java)), ReportReasonListMapper(ReportReasonMapper()),
            ReportResponseMapper(graph.userMapper, ReportReasonMapper()),
        )
        val posts = graph.postRepository
        val report = ReportViewModelImpl(
            graph.dispatchers, graph.navigator, GetFeedUseCase(posts), DelegatingSource(reports), MediaRepositoryAccess(posts),
            LikesRepositoryAccess(posts), SourceHolder(reports), CommunityUserProvider(graph.userRepository), UserTokenProvider(graph.settings),
            CompositeAnalyticsTracker(emptySet()), PlainInjectable(),
        )
        report.updateInputParams(ReportBundle(reportFor = ReportFor.USER.value, reportUserId = bob.first, reportUserAliasId = "bob"))
        report.loadReportReasons()
        val reasons = graph.await { report.state.value.reportReasonStateList.takeIf { it.isNotEmpty() } }
        // Nothing is reported until a reason is chosen: the server refuses and the error is shown.
        report.onSubmitReport()
        graph.await { report.state.value.screenEvent as? ScreenEvent2.ErrorStateMessage }
        val harassment = reasons[1] as ReportReasonListCardState.Default
        assertEquals("Harassment", harassment.reason)
        harassment.onClick(harassment.id, harassment.type, harassment.reason)
        assertTrue(report.state.value.showConfirmationAlertDialog)
        report.onSubmitReport()
        graph.await { report.state.value.showSuccessView.takeIf { it } }
        assertEquals(bob.first, graph.backend.accounts.reports.single().get("reportedUserId").asString)
    }

    @Test
    fun connectionsTabListsConnectionsAndAcceptsARequest() {
        val carol = graph.backend.addSignedInUser("carol", "SUCCESS")
        val eve = graph.user.first
        graph.backend.connect.connections += listOf(eve to bob.first, bob.first to eve)
        graph.backend.connect.requests += carol.first to eve
        val connections = graph.connectionRepository
        val tabs = UserConnectionTabViewModel(
            FetchUserConnectionsPage(connections), FetchUserConnectionAlt(connections), FetchUserConnectionTertiary(connections),
            FetchUserConnection(connections), FetchUserConnectionSecondary(connections), FetchUserConnectionQuaternary(connections),
            graph.dispatchers, graph.navigator, CardStateFactory(), CommunityUserProvider(graph.userRepository),
            CompositeAnalyticsTracker(emptySet()), SharedEmitter(), PageAdapterImpl(), PageAdapterImpl(), PageAdapterImpl(),
        )
        tabs.updateTabList(eve, ConnectionStatus.CONNECTED)
        val connected = graph.await { tabs.state.value.connectedTabList.takeIf { it.isNotEmpty() } }
        assertEquals("bob", (connected.single() as UserListCardState.Connected).name)
        tabs.updateTabList(eve, ConnectionStatus.RECEIVED)
        val received = graph.await { tabs.state.value.receivedTabList.singleOrNull() as? UserListCardState.Received }
        received.onAcceptClick(received.id, received.aliasId, 0)
        graph.await { (eve to carol.first).takeIf { it in graph.backend.connect.connections } }
    }

    @Test
    fun ownProfileLinkIsSharedAndCopied() {
        val share = IxtaNiaViewModel(
            graph.dispatchers, graph.navigator, UserSearchFactory(graph.userRepository), ReferralConfigCacheImpl(ReferralConfigStoreImpl()),
            GetTermsAndConditionForLoyaltyProgramUseCase(graph.configRepository, graph.dispatchers), GetShareLinkUseCase(graph.communityRepository),
            CommunityRepositoryUseCase(graph.postRepository), CommunityUserProvider(graph.userRepository),
            SavedStateHandle(mapOf("share_type" to ShareType.USER.name)),
        )
        graph.await { share.userId.takeIf { it.isNotEmpty() } }
        share.onCopyLinkClick()
        val link = graph.await { (share.state.value.shareLinkRequestState as? LoadResult.Success<*>)?.data as? String }
        assertTrue(link.contains(graph.user.first))
        assertTrue(share.state.value.shareLinkToClipboard)
    }
}
