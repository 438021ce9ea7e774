package profile

import account.AppStart
import app.general.extensions.ScreenEvent2
import briritra.state.CoachSlideScreen
import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.common.presentation.widgets.reportlistcard.models.ReportReasonListCardState
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.features.briritra.presentation.viewmodel.CoachCardViewModel
import com.zalroria.coto.features.common.ixtania.presentation.viewmodel.IxtaNiaViewModel
import com.zalroria.coto.features.postinteraction.report.presentations.viewmodels.ReportViewModelImpl
import com.zalroria.coto.features.userprofile.profilescreen.presentation.models.UserProfileState.ProfileType
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserConnectionTabViewModel
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserProfileViewModel
import com.zalroria.coto.presentation.navigation.models.ReportBundle
import com.zalroria.coto.presentation.navigation.models.ReportFor
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.presentation.navigation.models.ShareType
import data.remote.LoadResult
import navigation.toDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A profile (route user_profile_screen), one's own and another user's: its links, connect and withdraw, blocking, report, tabs, share. */
@RunWith(RobolectricTestRunner::class)
class UserProfileTest {
    private val app = AppStart("eve")
    private val eve = app.user!!.first
    private val bob = app.backend.addSignedInUser("bob", "SUCCESS")

    @After
    fun stop() = app.stop()

    /** The profile screen of [userId] ("" for one's own), opened afresh. */
    private fun profile(userId: String): UserProfileViewModel {
        if (app.destinations.lastOrNull()?.screen == Screen.UserProfileScreen()) app.back()
        return app.open(Screen.UserProfileScreen().toDestination(mapOf("user_id" to userId).filterValues { it.isNotEmpty() }))
    }

    @Test
    fun ownProfileThenAnotherUserConnectedWithdrawnAndBlocked() {
        app.start()
        val own = profile("")
        val mine = app.await { own.state.value.takeIf { it.profileType == ProfileType.OwnerProfile && it.nftLandingPage.isNotEmpty() } }
        assertEquals("eve", mine.user!!.userName)
        assertTrue(mine.cotoRewardsPage.endsWith("pages/rewards"))

        val other = profile(bob.first)
        assertEquals(ProfileType.OpenProfile, app.await { other.state.value.profileType.takeIf { it != ProfileType.None } })
        other.onConnectButtonClicked()
        app.await { other.state.value.profileType.takeIf { it == ProfileType.PendingProfile || it == ProfileType.RequestedProfile } }
        other.onWithdrawClicked()
        app.await { other.state.value.profileType.takeIf { it == ProfileType.OpenProfile } }

        other.onShowBlockUserAlertDialog()
        assertTrue(other.state.value.showBlockConfirmationDialog)
        other.onBlockUserClicked()
        app.await { other.state.value.profileType.takeIf { it == ProfileType.BlockedProfile } }
        assertTrue(app.backend.accounts.blocked[eve]!!.contains(bob.first))
        // Opened again, the profile shows as blocked.
        val again = profile(bob.first)
        assertEquals(ProfileType.BlockedProfile, app.await { again.state.value.profileType.takeIf { it != ProfileType.None } })
    }

    @Test
    fun coachCardsShowTheReferralCardsAndTheRewardsLink() {
        val coach = app.start().open<CoachCardViewModel>(Screen.BririTraScreen().toDestination())
        val content = app.await { coach.state.value.coachSlideScreen as? CoachSlideScreen.Content }.bririTraUIModel
        assertEquals(listOf("invite", "rewards"), content.cards.map { it.id })
        assertTrue(content.cotoRewardsPage.endsWith("pages/rewards"))
        app.markRoutes()
        content.onShareClick()
        assertEquals(Screen.IxtaNiaScreen().route, app.navigatedTo().screen?.route)
    }

    @Test
    fun aUserIsReportedWithAReason() {
        app.start()
        val other = profile(bob.first)
        app.await { other.state.value.user }
        other.onReportUserClicked()
        val report = app.viewModel<ReportViewModelImpl>()
        // The profile hands the report screen its bundle as a parcelable argument on its own entry, which
        // Navigation 2.9 keeps only in a copy (README, Profile); the screen would pass it on like this.
        report.updateInputParams(ReportBundle(reportFor = ReportFor.USER.value, reportUserId = bob.first, reportUserAliasId = "bob"))
        report.loadReportReasons()
        val reasons = app.await { report.state.value.reportReasonStateList.takeIf { it.isNotEmpty() } }
        // Nothing is reported until a reason is chosen: the server refuses and the error is shown.
        report.onSubmitReport()
        app.await { report.state.value.screenEvent as? ScreenEvent2.ErrorStateMessage }
        val harassment = reasons[1] as ReportReasonListCardState.Default
        assertEquals("Harassment", harassment.reason)
        harassment.onClick(harassment.id, harassment.type, harassment.reason)
        assertTrue(report.state.value.showConfirmationAlertDialog)
        report.onSubmitReport()
        app.await { report.state.value.showSuccessView.takeIf { it } }
        assertEquals(bob.first, app.backend.accounts.reports.single().get("reportedUserId").asString)
    }

    @Test
    fun connectionsTabListsConnectionsAndAcceptsARequest() {
        val carol = app.backend.addSignedInUser("carol", "SUCCESS")
        app.backend.connect.connections += listOf(eve to bob.first, bob.first to eve)
        app.backend.connect.requests += carol.first to eve
        app.start()
        profile("")
        val tabs = app.viewModel<UserConnectionTabViewModel>()
        tabs.updateTabList(eve, ConnectionStatus.CONNECTED)
        val connected = app.await { tabs.state.value.connectedTabList.takeIf { it.isNotEmpty() } }
        assertEquals("bob", (connected.single() as UserListCardState.Connected).name)
        tabs.updateTabList(eve, ConnectionStatus.RECEIVED)
        val received = app.await { tabs.state.value.receivedTabList.singleOrNull() as? UserListCardState.Received }
        received.onAcceptClick(received.id, received.aliasId, 0)
        app.await { (eve to carol.first).takeIf { it in app.backend.connect.connections } }
    }

    @Test
    fun ownProfileLinkIsSharedAndCopied() {
        val share = app.start().open<IxtaNiaViewModel>(Screen.IxtaNiaScreen().toDestination(mapOf("share_type" to ShareType.USER.name)))
        assertEquals(eve, app.run { share.loadUserId() })
        share.onCopyLinkClick()
        val link = app.await { (share.state.value.shareLinkRequestState as? LoadResult.Success<*>)?.data as? String }
        assertTrue(link.contains(eve))
        assertTrue(share.state.value.shareLinkToClipboard)
    }
}
