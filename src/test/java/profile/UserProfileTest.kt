/*
 * Drives the profile screens of "eve" against AppStart's backend, with "bob" added as a second
 * signed-in user for every test. One test opens eve's own profile, its connection tabs and the
 * invite share sheet; another opens bob's profile and goes through connect, withdraw, report and
 * block; the last opens the coach cards. Backend lists are filled before start so the first load
 * sees them, view models reached by navigation are fetched with app.viewModel after the action
 * that opens them, and each outcome is checked in the backend's maps after app.await.
 */
package profile

import account.AppStart
import android.content.ClipboardManager
import android.content.Context
import briritra.state.CoachSlideScreen
import com.zalroria.coto.common.presentation.widgets.reportlistcard.models.ReportReasonListCardState
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.features.briritra.presentation.viewmodel.CoachCardViewModel
import com.zalroria.coto.features.common.ixtania.presentation.viewmodel.ShareAndReferViewModel
import com.zalroria.coto.features.postinteraction.report.presentations.viewmodels.ReportViewModelImpl
import com.zalroria.coto.features.userprofile.profilescreen.presentation.models.UserProfileState.ProfileType
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserConnectionTabViewModel
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserProfileViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import world.eve.coto.R

/** The profile (route user_profile_screen), one's own and another user's, from a signed-in start; coach cards. */
@RunWith(RobolectricTestRunner::class)
class UserProfileTest {
    /**
     * Signed in as "eve"; first gives the user id.
     */
    private val app = AppStart("eve")
    private val eve = app.user!!.first
    /**
     * Added at construction, before any start, so bob exists on the backend when each test's
     * screens load.
     */
    private val bob = app.backend.addSignedInUser("bob", "Success").first

    @After
    fun stop() = app.stop()

    /** The profile as the app's screens open it (the home top bar, a user card): by user id. */
    private fun profile(userId: String) = app.open<UserProfileViewModel>(Screen.UserProfileScreen().toDestination(mapOf("user_id" to userId)))

    @Test
    fun ownProfileShowsItsLinksAndTabsAcceptsARequestAndSharesItsLink() {
        val carol = app.backend.addSignedInUser("carol", "Success").first
        // Stored in both directions, with one pending request from carol, so the connected and
        // received tabs each hold exactly one card.
        app.backend.connect.connections += listOf(eve to bob, bob to eve)
        app.backend.connect.requests += carol to eve
        val own = app.start().let { profile(eve) }
        // Waits until the profile is both the owner's and has its landing page link loaded, since
        // the two may arrive separately.
        val mine = app.await { own.state.value.takeIf { it.profileType == ProfileType.OwnerProfile && it.nftLandingPage.isNotEmpty() } }
        assertEquals("eve", mine.user!!.userName)
        assertTrue(mine.cotoRewardsPage.endsWith("pages/rewards"))

        val tabs = app.viewModel<UserConnectionTabViewModel>()
        // singleOrNull gives null for zero or several items, so await waits until the list holds
        // exactly one card, which must be bob's.
        assertEquals("bob", (app.await { tabs.state.value.connectedTabList.singleOrNull() } as UserListCardState.Connected).name)
        val received = app.await { tabs.state.value.receivedTabList.singleOrNull() as? UserListCardState.Received }
        // Accepts with the card's own id and alias id.
        received.onAcceptClick(received.id, received.aliasId, 0)
        // Acceptance shows up as an eve-to-carol pair in the backend's connections.
        app.await { (eve to carol).takeIf { it in app.backend.connect.connections } }

        own.onInviteButtonClicked()
        val share = app.viewModel<ShareAndReferViewModel>()
        app.await { share.userId.takeIf { it.isNotEmpty() } }
        app.click(app.activity.getString(R.string.copy_referral_link)) // the screen laid out as a frame draws it
        val clipboard = app.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied referral link must carry eve's user id.
        assertTrue(app.await { clipboard.primaryClip?.getItemAt(0)?.text?.toString() }.contains(eve))
    }

    @Test
    fun anotherUserIsConnectedWithdrawnReportedWithAReasonAndBlocked() {
        val other = app.start().let { profile(bob) }
        // Waits past the initial None; bob is not connected to eve here, so the profile opens as
        // OpenProfile.
        assertEquals(ProfileType.OpenProfile, app.await { other.state.value.profileType.takeIf { it != ProfileType.None } })
        other.onConnectButtonClicked()
        // Either type is accepted as proof the request was sent.
        app.await { other.state.value.profileType.takeIf { it == ProfileType.PendingProfile || it == ProfileType.RequestedProfile } }
        other.onWithdrawClicked()
        // Withdrawing returns the profile to OpenProfile.
        app.await { other.state.value.profileType.takeIf { it == ProfileType.OpenProfile } }

        other.onReportUserClicked()
        val report = app.viewModel<ReportViewModelImpl>()
        val reasons = app.await { report.state.value.reportReasonStateList.takeIf { it.isNotEmpty() } }
        // Nothing is reported until a reason is chosen: the server refuses and the error is shown.
        report.onSubmitReport()
        // Waits for the error toast before checking that the backend recorded no report.
        app.await { ShadowToast.getLatestToast() }
        assertTrue(app.backend.accounts.reports.isEmpty())
        // The second reason in the list, cast to Default to reach its click handler.
        val harassment = reasons[1] as ReportReasonListCardState.Default
        harassment.onClick(harassment.id, harassment.type, harassment.reason)
        // Picking a reason opens the confirmation dialog before the report is sent.
        assertTrue(report.state.value.showConfirmationAlertDialog)
        report.onSubmitReport()
        app.await { report.state.value.showSuccessView.takeIf { it } }
        // Exactly one report is stored, and it names bob.
        assertEquals(bob, app.backend.accounts.reports.single().get("reportedUserId").asString)
        // Leaves the report screen before blocking from the profile.
        app.back()

        other.onShowBlockUserAlertDialog()
        assertTrue(other.state.value.showBlockConfirmationDialog)
        other.onBlockUserClicked()
        app.await { other.state.value.profileType.takeIf { it == ProfileType.BlockedProfile } }
        // The backend's block list for eve must now contain bob.
        assertTrue(app.backend.accounts.blocked[eve]!!.contains(bob))
    }

    @Test
    fun coachCardsShowTheReferralCardsAndShareOpensTheInvite() {
        val coach = app.start().open<CoachCardViewModel>(Screen.CoachCardScreen().toDestination())
        // Waits until the slide screen holds Content, then reads its card model.
        val content = app.await { coach.state.value.coachSlideScreen as? CoachSlideScreen.Content }.coachCardUIModel
        // Exactly two cards, in this order.
        assertEquals(listOf("invite", "rewards"), content.cards.map { it.id })
        assertTrue(content.cotoRewardsPage.endsWith("pages/rewards"))
        content.onShareClick()
        // The check ends by looking up the share view model the click should have opened.
        app.viewModel<ShareAndReferViewModel>()
    }
}
