/*
 * Exercises the community screens from a real start signed in as "eve", with their view models as
 * the app creates them. The start helper runs a seeding block on the AppStart before start(), so
 * communities, users, posts and reports exist when the first screens load. community() registers
 * communities in the backend replacement, and profile() opens a community's profile and waits for
 * it to load. Tests then act through view models, action handlers or taps. They wait with
 * idleUntil for backend state, use markRoutes with navigatedTo to read the next navigation, and
 * use later() to space taps past the buttons' 2 s debounce.
 */
package content

import account.AppStart
import com.zalroria.coto.features.community.communitylanding.presentation.viewmodel.CommunityPageViewModel
import com.zalroria.coto.features.createcommunity.communitycategories.presentations.viewmodels.CommunityCategoryViewModelImpl
import com.zalroria.coto.features.createcommunity.communityinfo.presentations.viewmodels.CreateCommunityViewModelImpl
import com.zalroria.coto.features.createcommunity.communitytype.presentations.viewmodels.CommunityTypeViewModelImpl
import com.zalroria.coto.features.createcommunity.norvirex.presentations.viewmodels.CommunityConnectionsViewModel
import community.landing.TopBarAddHandler
import communitycategory.ui.CategoryClickAction
import communitycategory.ui.SubCategoryClickAction
import feed.viewmodel.continuations.HomeFeedViewModel
import androidx.compose.runtime.State
import androidx.compose.ui.state.ToggleableState
import app.autocomplete.AutoCompleteRequestModel
import app.communityfeed.callbacks.CommentTextChangeHandler
import app.communityfeed.callbacks.ThoughtsActionHandler
import app.ui.model.JoinActionResolver
import backend.CommunityRoutes
import com.google.gson.JsonObject
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import com.zalroria.coto.features.communityprofile.addmembers.presentation.InviteMembersToCommunityViewModel
import com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.EditCommunityProfileViewModelImpl
import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel
import com.zalroria.coto.features.communityprofile.setting.presentation.viewmodel.CommunityProfileSettingsViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import data.remote.LoadResult
import app.community.feed.CommunityFeedUiState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.toDestination
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import app.community.ui.ContentModerationAction
import app.feed.state.ContentModerationCardState
import app.feed.state.ReportedForTextPostCardState
import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.ContentModerationViewModelImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import com.zalroria.coto.presentation.navigation.models.SeeAllScreenType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.util.UUID
import android.Manifest
import android.os.Build
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import world.eve.coto.R

/** Communities (feed, joining, owner settings, invites, explore, creation, moderation) from the app's start: the community screens' view models as hiltViewModel() makes them, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class CommunitiesFromStartTest {
    /**
     * The field is nullable because start() sets it only when a test starts an app, and teardown
     * skips stopping when none was made.
     */
    private var app: AppStart? = null

    @After
    fun stop() { app?.stop() }

    /**
     * The app is recorded for teardown before the seeding block and start run. The home feed's
     * view model is then taken from the started app.
     */
    private fun start(before: AppStart.() -> Unit = {}) =
        AppStart("eve").also { app = it }.apply(before).start().also { it.viewModel<HomeFeedViewModel>() }

    /**
     * The community gets a random id, with "sports"/"running" as category and subcategory and
     * "public" availability. The owner defaults to the signed-in user and joining to "open", and
     * the community is put in the backend's map so its routes serve it.
     */
    private fun AppStart.community(title: String, ownerId: String = userId, joining: String = "open") =
        CommunityRoutes.Community(UUID.randomUUID().toString(), ownerId, title, "", "sports", listOf("running"), "public", joining)
            .also { backend.communityRoutes.communities[it.id] = it }

    /** The profile's own view model, once it has come (not one that an earlier screen holds). */
    private fun AppStart.profile(communityId: String) =
        open<CommunityProfileViewModel>(Screen.CommunityProfileScreen().toDestination(mapOf("community_id" to communityId)))
            .also { model -> idleUntil { model.state.value.community != null } }

    @Test
    fun theCommunityFeedShowsItsPostsAndTakesAThought() {
        // lateinit is needed because the community is made inside the seeding block, which runs
        // inside start().
        lateinit var runners: CommunityRoutes.Community
        val app = start {
            runners = community("Runners")
            // The seeded post has only a title, and it accounts for the empty text in the sorted
            // list at the end.
            backend.posts.addPost(userId, runners.id, JsonObject().apply { addProperty("title", "Sunday run") })
        }
        app.open(Screen.CommunityFeed(), mapOf("community_id" to runners.id))
        val feed = app.viewModel<CommunityFeedViewModel>()
        // The wait needs both the one seeded post and loading to be over, so the title read next
        // is the loaded one.
        app.idleUntil { feed.uiState.value.feedList.size == 1 && !feed.uiState.value.isLoading }
        assertEquals("Runners" to "Feed", feed.uiState.value.communityTitle to feed.uiState.value.activeChannelId)

        CommentTextChangeHandler(feed)(AutoCompleteRequestModel("Stretch first", "Stretch first"))
        // The State wrapper reads feed.uiState on every access, so the handler sees the text set
        // just before.
        ThoughtsActionHandler(feed, object : State<CommunityFeedUiState> { override val value get() = feed.uiState.value })()
        app.idleUntil { feed.uiState.value.feedList.size == 2 }
        // The posts list is read under its own lock, and sorting makes the check independent of
        // order.
        assertEquals(listOf("", "Stretch first"), synchronized(app.backend.posts.posts) { app.backend.posts.posts.map { it["textReadable"].asString }.sorted() })
    }

    @Test
    fun aClosedCommunityIsRequestedAndCancelledAnOpenOneJoinedAndLeftAndItsLinkShared() {
        lateinit var closed: CommunityRoutes.Community
        lateinit var open: CommunityRoutes.Community
        val app = start {
            // olga owns both communities, so eve sees them as a non-member who can join.
            val olga = backend.addSignedInUser("olga", "Success").first
            closed = community("Jazz Club", olga, "closed")
            open = community("Runners", olga)
        }
        val jazz = app.profile(closed.id)
        jazz.joinCancelRequestCommunity()
        app.idleUntil { app.userId in closed.requests }
        assertEquals(listOf(app.userId), closed.requests.toList())
        // The same call both requests and cancels, so the test waits for the cancel state before
        // calling it again.
        app.idleUntil { jazz.state.value.participationState == JoinActionResolver.CancelStateResolver }
        jazz.joinCancelRequestCommunity()
        // check() fails with the message when idleUntil gives up before the request is gone.
        check(app.idleUntil { closed.requests.isEmpty() }) { "request not cancelled" }
        app.back() // the app opens no profile over a profile (NavigationEffect compares bare routes)

        val runners = app.profile(open.id)
        runners.joinCancelRequestCommunity()
        // An open community adds the member directly, with no request step.
        check(app.idleUntil { app.userId in open.members }) { "not joined" }
        runners.onShareClicked()
        // The share link is fetched from the backend and shows up as a Success state.
        app.idleUntil { runners.state.value.shareLinkRequestState is LoadResult.Success<*> }
        runners.onLeaveClicked()
        app.idleUntil { app.userId !in open.members }
        // Leaving removes eve, the only member, so the member set ends empty.
        assertEquals(emptyList<String>(), open.members.toList())
    }

    @Test
    fun theOwnerEditsTheProfileAnswersARequestAndChangesTheSettings() {
        lateinit var runners: CommunityRoutes.Community
        lateinit var max: String
        val app = start {
            // eve owns this closed community, so the owner's screens and tabs apply.
            runners = community("Runners", joining = "closed")
            max = backend.addSignedInUser("max", "Success").first
            // max's pending request is what the Join requests tab later lists.
            runners.requests += max
        }
        val profile = app.profile(runners.id)
        profile.navigateToEditCommunityScreen()
        val edit = app.viewModel<EditCommunityProfileViewModelImpl>()
        app.idleUntil { edit.state.value.community != null }
        edit.onCommunityNameEntered("Runners Club")
        // markRoutes is called before saving, so navigatedTo reports the navigation the save
        // causes.
        app.markRoutes()
        edit.saveCommunityData()
        app.idleUntil { runners.title == "Runners Club" }
        assertEquals("Runners Club", runners.title)
        // The saved edit screen goes back once the answer comes; the next screen opens after that, or the back would close it.
        assertEquals(Screen.Back(), app.navigatedTo().screen)

        profile.onMembersClicked()
        app.click("Join requests") // the owner's tabs of a closed community
        app.click("Accept")
        // Accepting moves max from the requests into the members.
        app.idleUntil { max in runners.members }
        assertEquals(listOf(max), runners.members.toList())
        // The mark is set again so the next navigatedTo reports the tap on max's row.
        app.markRoutes()
        app.click("All members") // eve's row, then max's with the owner's menu
        app.click("@" + app.backend.users[max]!!["aliasId"].asString) // max's row (the avatar, also named max, takes no tap)
        // The row opens max's user profile with his id as the user_id argument.
        assertEquals(Screen.UserProfileScreen() to max, app.navigatedTo().let { it.screen to it.stringArgs["user_id"] })

        profile.onSettingsClicked()
        val settings = app.viewModel<CommunityProfileSettingsViewModelImpl>()
        app.idleUntil { settings.uiState.value.joiningTypeList.isNotEmpty() }
        // The state is edited directly, as choosing "open" in the screen would.
        settings.uiState.update { it.copy(joiningSelectedItem = "open") }
        settings.viewModelScope.launch { settings.saveSetting(settings.uiState.value) } // as the screen's Save does
        app.idleUntil { runners.joiningId == "open" }
        assertEquals("open", runners.joiningId)
    }

    @Test
    fun theOwnerInvitesAConnection() {
        lateinit var runners: CommunityRoutes.Community
        lateinit var zoe: String
        val app = start {
            runners = community("Runners")
            zoe = backend.addSignedInUser("zoe", "Success").first
            val ann = backend.addSignedInUser("ann", "Success").first
            // Connections are stored in both directions, so zoe and ann each appear as eve's
            // connections.
            backend.connect.connections += listOf(userId to zoe, zoe to userId, userId to ann, ann to userId)
        }
        app.profile(runners.id)
        app.click("Add members") // the profile's button; the add-members screen's list comes from the graph's view models
        app.viewModel<InviteMembersToCommunityViewModel>()
        app.tick("zoe") // the check box of zoe's row (a tap elsewhere on the row does nothing)
        assertEquals(ToggleableState.On to ToggleableState.Off, app.toggle("zoe") to app.toggle("ann"))
        app.markRoutes()
        // The button's label carries the count of ticked rows, here one.
        app.click("Invite (01)")
        app.idleUntil { app.backend.notifications.notifications[zoe].orEmpty().isNotEmpty() }
        // Only zoe was notified, and the payload names the community.
        assertEquals(runners.id, app.backend.notifications.notifications[zoe]!!.single()["payload"].asJsonObject["communityId"].asString)
        assertEquals(Screen.Back(), app.navigatedTo().screen)
        // The toast reports the invite count.
        assertEquals("Invitation sent to 1 connections", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun exploreShowsTheRailsAndItsCardsJoinRequestAndCancel() {
        lateinit var open: CommunityRoutes.Community
        lateinit var closed: CommunityRoutes.Community
        val app = start {
            val olga = backend.addSignedInUser("olga", "Success").first
            open = community("Runners", olga)
            closed = community("Jazz Club", olga, "closed")
        }
        app.open(Screen.ExploreCommunity())
        app.click("Join") // the open community's card; the closed one's reads "Request to join"
        app.idleUntil { app.userId in open.members }
        assertEquals(listOf(app.userId), open.members.toList())
        // The next tap must come more than 2 s after the last, or the button would drop it.
        app.later()
        app.click("Request to join") // after the page's refresh
        app.idleUntil { app.userId in closed.requests }
        assertEquals(listOf(app.userId), closed.requests.toList())
        app.later()
        app.click("Cancel request")
        app.idleUntil { closed.requests.isEmpty() }
        assertEquals(emptyList<String>(), closed.requests.toList())

        // The categories row: a category opens the see-all screen of its communities.
        app.markRoutes()
        // A tap on the Music category opens its see-all screen.
        app.click("Music")
        val seeAll = app.navigatedTo()
        // The route, the "music" id and the for-category type must all match.
        assertEquals(listOf(Screen.SeeAllCommunities().route, "music", SeeAllScreenType.COMMUNITY_FOR_CATEGORY.value),
            listOf(seeAll.screen?.route, seeAll.stringArgs["id"], seeAll.stringArgs["type"]))
    }

    /** The app's buttons drop a tap that comes within 2 s (wall clock) of the last one (IconTextButtonContent); a user's next tap comes later. */
    private fun AppStart.later() = (System.currentTimeMillis() + 2_000).let { next -> idleUntil { System.currentTimeMillis() >= next } }

    @Test
    fun aCommunityIsCreatedFromTheExploreTopBarsCreate() {
        val app = start()
        app.open(Screen.ExploreCommunity())
        val explore = app.viewModel<CommunityPageViewModel>()
        // The Create handler is launched in the view model's scope.
        explore.viewModelScope.launch { TopBarAddHandler(explore).onClick() } // the top bar's Create
        // The flow's first step is the connections screen, whose Next leads to the info step.
        app.viewModel<CommunityConnectionsViewModel>()
        app.click("Next")
        val info = app.viewModel<CreateCommunityViewModelImpl>()
        // The name is entered with spaces around it, yet the saved title is "Runners".
        info.onCommunityNameEntered("  Runners ")
        info.onCommunityDescriptionEntered("Morning runs")
        app.click("Next")
        // Private is tapped only once the type list has loaded.
        app.viewModel<CommunityTypeViewModelImpl>().also { type -> app.idleUntil { type.state.value.availabilityTypeList.isNotEmpty() } }
        app.click("Private")
        app.click("Next")
        val category = app.viewModel<CommunityCategoryViewModelImpl>()
        // sports() re-reads the state on each call, so the subcategory click sees the category
        // after the first click changed it.
        fun sports() = category.state.value.landingCategoryState.landingCategoryList.first { it.id == "sports" }
        app.idleUntil { category.state.value.landingCategoryState.landingCategoryList.isNotEmpty() }
        CategoryClickAction(sports())()
        SubCategoryClickAction(sports().subCategories.first { it.id == "running" }, sports())()
        app.click("Create community")
        app.idleUntil { app.backend.communityRoutes.communities.isNotEmpty() }
        val created = app.backend.communityRoutes.communities.values.single()
        // Choosing Private stores private availability and closed joining, together with the
        // picked category, subcategory and eve as owner.
        assertEquals(listOf("Runners", "Morning runs", "private", "closed", "sports", "running", app.userId),
            listOf(created.title, created.subTitle, created.availabilityId, created.joiningId, created.categoryId, created.subCategoryIds.single(), created.ownerId))
    }

    @Test
    fun theOwnerDeclinesAReportedPostFromTheProfilesModerationTab() {
        lateinit var runners: CommunityRoutes.Community
        var postId = ""
        val app = start {
            runners = community("Runners")
            val max = backend.addSignedInUser("max", "Success").first
            // The reported post is max's, in eve's community, so eve moderates it.
            postId = backend.posts.addPost(max, runners.id, JsonObject().apply { addProperty("title", "Buy cheap shoes") })["id"].asString
            // The report targets that post and names max as the reporter with the reason "Spam".
            backend.posts.reports += JsonObject().apply {
                addProperty("id", "report-1"); addProperty("type", "post"); addProperty("targetId", postId)
                addProperty("createdAt", "2026-12-16T10:00:00Z"); add("reporter", backend.users[max])
                add("reason", JsonObject().apply { addProperty("id", "reason-1"); addProperty("type", "content"); addProperty("title", "Spam") })
            }
        }
        app.profile(runners.id)
        val moderation = app.viewModel<ContentModerationViewModelImpl>()
        ContentModerationAction(moderation)() // as the moderation tab does when it opens
        // A presenter with a no-op event hook collects the moderation pages so the snapshot can be
        // read.
        val presenter = object : PagingDataPresenter<com.zalroria.coto.presentation.general.models.State>(Dispatchers.Main) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<com.zalroria.coto.presentation.general.models.State>) {}
        }
        val collecting = CoroutineScope(Dispatchers.Main).launch { moderation.getContentModerationPagingDataFlow().collectLatest { presenter.collectFrom(it) } }
        // One card is expected, for the single reported post.
        app.idleUntil { presenter.size == 1 }
        val card = presenter.snapshot().items.single() as ContentModerationCardState
        val report = card.reportedReasonList.single()
        assertEquals(listOf(postId, "max", "Spam"),
            listOf((card.moderationCardState as ReportedForTextPostCardState).postCardState.id, report.reporterName, report.reporterReason))
        // Declining first raises a warning, and onDeclineAction confirms it.
        report.onDeclineClick(report.reportId, report.postId)
        assertEquals(true, moderation.state.value.isShowDeclineWarning)
        moderation.onDeclineAction()
        // The refresh timestamp rises above 0 once the decline is done.
        app.idleUntil { moderation.getTriggerRefreshTimestampFlow().value > 0 }
        // A decline removes both the post and its report, so the joined list must be empty.
        assertEquals(emptyList<Any>(), synchronized(app.backend.posts.posts) { app.backend.posts.posts.map { it["id"].asString } } + app.backend.posts.reports)
        // The collector is cancelled so it does not outlive the test.
        collecting.cancel()
    }

    @Test
    fun theImageSheetsGalleryCardWithoutThePhotoPickerAsksForStorage() {
        val app = start()
        app.open<CreateCommunityViewModelImpl>(Screen.CreateCommunityInfo().toDestination())
        // A device before the photo picker (API 29), with no storage permission granted.
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 29)
        try {
            // The gallery card is found by its string resource, as shown on screen.
            app.click(app.activity.getString(R.string.choose_from_gallery))
            // The wait ends once the activity has asked for a permission.
            app.idleUntil { shadowOf(app.activity).lastRequestedPermission != null }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        // At API 29 with no permission granted, the only permission requested is
        // READ_EXTERNAL_STORAGE.
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), shadowOf(app.activity).lastRequestedPermission?.requestedPermissions?.toList())
    }
}
