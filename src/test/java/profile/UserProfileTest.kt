package profile

import android.app.Application
import org.robolectric.annotation.Config
import androidx.lifecycle.SavedStateHandle
import app.core.result.Result2
import app.reports.mapper.ReportResponseMapper
import app.source.DelegatingSource
import app.source.SourceHolder
import app.userreport.UserReportApi
import app.userreport.UserReportNetworkDataSourceImpl
import com.zalroria.coto.apis.user.main.userreport.domain.models.ReportUserParam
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
import app.session.UserConnectionApi
import app.session.UserPersonalizationDataSourceImpl
import app.tracking.CompositeAnalyticsTracker
import app.user.connection.UserConnectionMapper
import app.user.data.UserListMapper2
import app.user.injection.CommunityUserProvider
import app.user.injection.SearchUseCase
import app.user.injection.SessionProviderFactory
import app.user.injection.UserInfoFactory
import app.user.repository.UserPersonalizationRepositoryImpl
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
import welbevo.UserRemoteProvider

/** A profile, one's own and another user's: its links, connect and withdraw, then blocking. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserProfileTest {
    private val graph = ProfileGraph()
    private val bob = graph.backend.addSignedInUser("bob", "SUCCESS")

    @After
    fun stop() = graph.stop()

    private fun profile(userId: String): UserProfileViewModel {
        val connections = UserPersonalizationRepositoryImpl(
            UserPersonalizationDataSourceImpl(graph.api(UserConnectionApi::class.java)), graph.dispatchers,
            UserRemoteProvider(UserListMapper2(graph.userMapper)), UserConnectionMapper(),
        )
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
    fun aUserIsReportedWithAReason() = kotlinx.coroutines.runBlocking {
        val reports = UserReportRepositoryImpl(
            UserReportNetworkDataSourceImpl(graph.api(UserReportApi::class.java)), ReportReasonListMapper(ReportReasonMapper()),
            ReportResponseMapper(graph.userMapper, ReportReasonMapper()),
        )
        val reasons = (DelegatingSource(reports)() as Result2.Success).value
        assertEquals("Harassment", reasons[1].reason)
        assertTrue(SourceHolder(reports).source.reportUser(ReportUserParam(bob.first, reasons[1].id)) is Result2.Success)
        assertTrue(SourceHolder(reports).source.reportUser(ReportUserParam(bob.first, "")) is Result2.Failure) // no reason chosen
        assertEquals(bob.first, graph.backend.accounts.reports.single().get("reportedUserId").asString)
    }
}
