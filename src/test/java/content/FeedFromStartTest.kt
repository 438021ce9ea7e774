/*
 * Starts the app under Robolectric through the AppStart harness and its in-memory backend. It then
 * checks the home feed, the post cards, comments, the full-screen post, post creation and a post's
 * likes list, through their view models and composables. Each test calls start with a block that
 * seeds the backend before launch, then gets view models with app.viewModel and acts through their
 * state callbacks or by clicking nodes by text. It waits with idleUntil or await for the
 * asynchronous result and asserts on the backend's recorded collections. Backend lists that
 * another thread may change are read and written inside synchronized blocks on the list itself.
 */
package content

import account.AppStart
import android.net.Uri
import backend.CommunityRoutes
import com.zalroria.coto.features.communityfeed.selectcommunity.presentation.viewmodel.SelectCommunityPageViewModelImp
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zalroria.coto.domain.models.post.ContentType
import com.zalroria.coto.features.createpost.presentation.viewmodel.ChooseContentTypeViewModelImpl
import com.zalroria.coto.features.createpost.presentation.viewmodel.CreatePostViewModelImpl
import java.io.File
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostWidgetState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostTextCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.ClapButtonState
import com.zalroria.coto.common.presentation.widgets.reportlistcard.models.ReportReasonListCardState
import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenSharedViewModel
import com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels.PostCommentViewModelImpl
import com.zalroria.coto.features.postinteraction.report.presentations.viewmodels.ReportViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.presentation.navigation.models.ToCommentScreen
import app.autocomplete.AutoCompleteRequestModel
import feed.viewmodel.continuations.HomeFeedViewModel
import app.ui.model.JoinActionResolver
import app.ui.model.TooltipTarget
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel
import data.remote.LoadResult
import app.ui.model.WidgetTemplate
import org.junit.After
import org.robolectric.Shadows.shadowOf
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import world.eve.coto.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.dialog.PostDescription
import app.ui.button.ButtonState2
import app.ui.button.StateButton
import com.zalroria.coto.common.presentation.suggestionview.view.PostDescriptionTextView

/** The home feed, posts and comments from the app's start: the screens' view models as hiltViewModel() makes them, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class FeedFromStartTest {
    /**
     * Holds the running test's harness so the After hook can stop it; it stays null until start
     * runs, and the safe call in stop covers a test that failed before starting.
     */
    private var app: AppStart? = null

    /**
     * Runs after every test, failed ones included, so one test's app does not keep running into
     * the next.
     */
    @After
    fun stop() { app?.stop() }

    /**
     * The harness is stored in app before anything else, so stop can reach it even if start
     * throws. The seeding block runs before start, so the backend already holds the data when the
     * app first fetches. Requesting HomeFeedViewModel at the end creates the home feed's view
     * model so it begins loading before the test body runs.
     */
    private fun start(before: AppStart.() -> Unit = {}) =
        AppStart("eve").also { app = it }.apply(before).start().also { it.viewModel<HomeFeedViewModel>() }

    /**
     * Adds a post by the harness's signed-in user to community "c1", with the same text as
     * readable text and description, and returns the id the backend assigns; the receiver is the
     * not-yet-started harness inside start's block.
     */
    private fun AppStart.post(text: String) =
        backend.posts.addPost(userId, "c1", JsonObject().apply { addProperty("textReadable", text); addProperty("description", text) })["id"].asString

    @Test
    fun homeFeedShowsThePostsAndTheBadgeAndACardsClapLikesThePost() {
        // A var assigned inside the seeding lambda, because that block runs before start returns
        // and the id is needed afterward.
        var postId = ""
        val app = start {
            post("first")
            postId = post("second")
            // One unread notification is seeded before launch, so the badge's first count from the
            // server is 1.
            backend.notifications.notify(userId, "LIKE_POST", JsonObject())
        }
        val home = app.viewModel<HomeFeedViewModel>()
        // The list and the badge arrive separately, so the wait covers both before they are
        // asserted together as a pair.
        app.idleUntil { home.uiState.value.feedList.size == 2 && home.uiState.value.unreadNotificationCount == 1 }
        assertEquals(2 to 1, home.uiState.value.feedList.size to home.uiState.value.unreadNotificationCount)

        // The assertion below requires the first row to hold the post added last, so the feed
        // lists the newest post first.
        val row = home.uiState.value.feedList.first()
        val card = (row.state as FeedPostWidgetState).feedPostCardWidgetStates.single()
        assertEquals(WidgetTemplate.FEED_MEDIA to postId, row.widgetTemplate to card.id)
        (card.postCardState as FeedPostTextCardState).feedPostFooterState.onClapClick(ClapButtonState.DEFAULT)
        app.idleUntil { app.backend.posts.likes[postId].orEmpty().isNotEmpty() }
        assertEquals(setOf(app.userId), app.backend.posts.likes[postId])

        // The card's menu: Block (as the footer's kebab sends it) hides the post from this user.
        val footer = (card.postCardState as FeedPostTextCardState).feedPostFooterState
        // The backend's blocked map is keyed by the blocking user and holds the blocked ids, so
        // the post's id appears under the signed-in user; the trailing lambda is an empty
        // completion callback.
        footer.onMenuClick("block", footer.postCommunityId, footer.id, footer.screenType, footer.channelId) {}
        app.idleUntil { app.backend.posts.blocked[app.userId].orEmpty().isNotEmpty() }
        assertEquals(setOf(postId), app.backend.posts.blocked[app.userId])
    }

    @Test
    fun theOwnerRemovesTheirPostThroughTheHomeFeedCardsMenu() {
        // The post belongs to the signed-in user, which is what makes the shared helper find
        // Remove in the menu.
        val app = start { post("My first loaf") }
        removeThroughThePostMenu(app) // the card's menu, after its author's name
    }

    @Test
    fun theOwnerRemovesTheirPostFromTheCommentsOpenedByItsCard() {
        val app = start {
            val postId = post("My first loaf")
            // addSignedInUser returns a pair whose first value is the new user's id, used below to
            // look up that user's record as the comment's author.
            val max = backend.addSignedInUser("max", "Success").first
            // The comment goes straight into the backend's comment list, under that list's lock,
            // so the card shows a count of one and the click below can find "1 Comment".
            synchronized(backend.posts.comments) { backend.posts.comments += JsonObject().apply {
                mapOf("id" to "k1", "type" to "comment", "postId" to postId, "communityId" to "c1", "comment" to "Looks good",
                    "textReadable" to "Looks good", "createdAt" to "2026-01-01T00:00:00Z").forEach(::addProperty)
                add("createdBy", backend.users[max])
                add("embeds", JsonArray())
            } }
        }
        app.click("1 Comment") // the card's comment count: the comments screen takes the card's bundle, not the post fetched
        val comments = app.viewModel<PostCommentViewModelImpl>()
        // The state's fromScreen is only set once the comments screen has been reached from the
        // card's count, so this wait confirms the navigation arrived.
        app.idleUntil { comments.state.value.fromScreen == ToCommentScreen.ON_TAP_SEE_ALL_COMMENT }
        assertEquals(ToCommentScreen.ON_TAP_SEE_ALL_COMMENT, comments.state.value.fromScreen)
        removeThroughThePostMenu(app) // the post's menu on the comments screen
    }

    /** The post's menu (the first icon button after its author's name) offers the owner Remove, not Report or Block
     *  post; Remove, then Delete, removes the post from the backend. */
    private fun removeThroughThePostMenu(app: AppStart) {
        // Finds the first icon button after the owner's name; Remove opens a confirmation and
        // Delete confirms it.
        app.clickIconAfter("eve")
        app.click("Remove")
        app.click("Delete")
        // The posts list is read under its own lock because the backend changes it off the test
        // thread; idleUntil repeats until the list is empty.
        app.idleUntil { synchronized(app.backend.posts.posts) { app.backend.posts.posts.isEmpty() } }
        assertTrue(synchronized(app.backend.posts.posts) { app.backend.posts.posts.isEmpty() })
    }

    @Test
    fun aFeedCardsCommentMenuReportsAndBlocksTheComment() {
        var postId = ""
        val app = start {
            val max = backend.addSignedInUser("max", "Success").first
            // The post object addPost returns is changed afterward by adding a comments array, and
            // the card's postCommentStateList below lists that embedded comment.
            val post = backend.posts.addPost(userId, "c1", JsonObject().apply { addProperty("textReadable", "hello"); addProperty("description", "hello") })
            postId = post["id"].asString
            post.add("comments", JsonArray().apply { add(JsonObject().apply {
                mapOf("id" to "k1", "type" to "comment", "postId" to postId, "communityId" to "c1", "comment" to "Looks good",
                    "textReadable" to "Looks good", "createdAt" to "2026-01-01T00:00:00Z").forEach(::addProperty)
                add("createdBy", backend.users[max])
                add("embeds", JsonArray())
            }) })
        }
        val home = app.viewModel<HomeFeedViewModel>()
        app.idleUntil { home.uiState.value.feedList.isNotEmpty() }
        val card = (home.uiState.value.feedList.single().state as FeedPostWidgetState).feedPostCardWidgetStates.single()
        val comment = card.postCommentStateList.single()
        // The comment menu's Block and Report, with the ids its menu handler sends.
        comment.onOptionClick("block", comment.postId, comment.communityId, comment.id, comment.feedType.name) {}
        app.idleUntil { app.backend.posts.blocked[app.userId].orEmpty().isNotEmpty() }
        // The blocked comment's id lands in the same per-user blocked set that blocked posts use.
        assertEquals(setOf("k1"), app.backend.posts.blocked[app.userId])
        // Marks the navigation so far, so navigatedTo below answers with the route the Report
        // option takes.
        app.markRoutes()
        comment.onOptionClick("report", comment.postId, comment.communityId, comment.id, comment.feedType.name) {}
        // Report records nothing in the backend here; it navigates to the Report screen, compared
        // with a default-constructed Screen.Report.
        assertEquals(Screen.Report(), app.navigatedTo().screen)
    }

    @Test
    fun aFeedCardsCommentClapAndMenuClapLikeAndUnlikeThatComment() {
        val app = start {
            val max = backend.addSignedInUser("max", "Success").first
            val post = backend.posts.addPost(userId, "c1", JsonObject().apply { addProperty("textReadable", "hello"); addProperty("description", "hello") })
            // Both comments are embedded in the post and also added to the backend's comment list,
            // which is where the likes below are recorded against k1.
            post.add("comments", JsonArray().apply { for (id in listOf("k1", "k2")) add(JsonObject().apply {
                mapOf("id" to id, "type" to "comment", "postId" to post["id"].asString, "communityId" to "c1", "comment" to id,
                    "textReadable" to id, "createdAt" to "2026-01-01T00:00:00Z").forEach(::addProperty)
                add("createdBy", backend.users[max])
                add("embeds", JsonArray())
            }.also { synchronized(backend.posts.comments) { backend.posts.comments += it } }) })
        }
        val home = app.viewModel<HomeFeedViewModel>()
        app.idleUntil { home.uiState.value.feedList.isNotEmpty() }
        // The card shows its first comment; its clap button, then its menu's clap (with the ids the menu handler sends).
        val comment = (home.uiState.value.feedList.single().state as FeedPostWidgetState).feedPostCardWidgetStates.single().postCommentStateList.first()
        // Passing SELECTED records a like for k1, as the assertion shows; the wait only checks
        // that some comment's like set became non-empty.
        comment.onClapClick(ClapButtonState.SELECTED)
        app.idleUntil { app.backend.posts.commentLikes.values.any { it.isNotEmpty() } }
        // filterValues drops empty sets, so the expected map holds just k1 with the signed-in
        // user.
        assertEquals(mapOf("k1" to setOf(app.userId)), app.backend.posts.commentLikes.filterValues { it.isNotEmpty() })
        // The menu's clap on the already-liked comment removes that like, so the wait expects
        // every set to be empty.
        comment.onOptionClick("clap", comment.postId, comment.communityId, comment.id, comment.feedType.name) {}
        app.idleUntil { app.backend.posts.commentLikes.values.all { it.isEmpty() } }
        assertEquals(emptyMap<String, Set<String>>(), app.backend.posts.commentLikes.filterValues { it.isNotEmpty() })
    }

    @Test
    fun aFirstTimeUserSeesTheMenuAndShareTooltipsUntilDismissed() {
        var postId = ""
        // A single post gives the first-time user exactly two tooltips, both tied to that post.
        val app = start { postId = post("first") }
        val home = app.viewModel<HomeFeedViewModel>()
        // The first payload is the post's three-dot menu carrying the post's id; the second is the
        // share call-to-action.
        app.idleUntil { home.uiState.value.tooltipPayloads.size == 2 }
        val menu = home.uiState.value.tooltipPayloads.first()
        assertEquals(TooltipTarget.POST_3DOT to postId, menu.target to menu.itemId)
        // The dismiss callback takes the target being dismissed, after which only SHARE_CTA
        // remains.
        menu.onTooltipDismissed(menu.target)
        app.idleUntil { home.uiState.value.tooltipPayloads.size == 1 }
        assertEquals(listOf(TooltipTarget.SHARE_CTA), home.uiState.value.tooltipPayloads.map { it.target })
    }

    @Test
    fun aNotificationPushedOverTheSocketRaisesTheHomeBadge() {
        val app = start { backend.notifications.notify(userId, "LIKE_POST", JsonObject()) }
        val home = app.viewModel<HomeFeedViewModel>()
        // The server's count first: it sets the badge, so a push answered before it would be counted twice.
        app.await { home.uiState.value.unreadNotificationCount.takeIf { it == 1 } }
        // Waits until the backend's socket counts at least one connection for this user, so the
        // next notify reaches a listening client.
        app.await { app.backend.notifications.socket.connected(app.userId).takeIf { it > 0 } }
        app.backend.notifications.notify(app.userId, "LIKE_POST", JsonObject())
        // The badge rises from the server's 1 to 2 on the pushed notification alone.
        app.idleUntil { home.uiState.value.unreadNotificationCount == 2 }
        assertEquals(2, home.uiState.value.unreadNotificationCount)
    }

    @Test
    fun aPostOpenedFullScreenTakesATrimmedCommentAndAClap() {
        var postId = ""
        val app = start { postId = post("sunrise") }
        // The post and community ids are passed as the screen's navigation arguments.
        app.open(Screen.FullScreenPost(), mapOf("post_id" to postId, "community_id" to "c1"))
        val post = app.viewModel<FullScreenSharedViewModel>()
        // The loaded postId in the internal _state flow marks the post fetch as complete.
        app.idleUntil { post._state.value.postId == postId }
        assertEquals("sunrise", post._state.value.postContentDescription)
        // The post's menu is laid out on the screen beside the share card (with its served coin icon), and opens its sheet.
        val width = app.activity.window.decorView.width
        // idleUntil returns the condition's result here, so assertTrue checks that the menu node
        // has a non-zero width and ends within the window's right edge.
        assertTrue(app.idleUntil { app.node("3dot menu").boundsInWindow.let { it.width > 0 && it.right <= width } })
        app.click("3dot menu")
        // Looks up the node with the share-the-post string, which the opened sheet shows.
        app.node(app.activity.getString(R.string.share_the_post))

        // The padded text reaches the backend as "great shot", so the comment is trimmed before
        // sending.
        post.onTextChanged(AutoCompleteRequestModel("  great shot ", "  great shot "))
        post.onCommentSendClicked()
        post.onPostClap()
        // Both the view model's comment count and the backend's like record must arrive before the
        // assertions.
        app.idleUntil { post._state.value.commentsCount == 1 && app.backend.posts.likes[postId].orEmpty().isNotEmpty() }
        assertEquals(listOf("great shot"), synchronized(app.backend.posts.comments) { app.backend.posts.comments.map { it["textReadable"].asString } })
        assertEquals(Triple(setOf(app.userId), 1, 1), Triple(app.backend.posts.likes[postId], post._state.value.clapCount, post._state.value.commentsCount))
    }

    @Test
    fun aPostTheServerNoLongerHasEndsTheFullScreensLoadingWithItsError() {
        // Nothing is seeded, so the id opened below is one the backend does not hold.
        val app = start()
        app.open(Screen.FullScreenPost(), mapOf("post_id" to "removed-post", "community_id" to "c1"))
        val post = app.viewModel<FullScreenSharedViewModel>()
        app.await { ShadowToast.getLatestToast() } // the failed fetch's error, as the screen shows it
        // The loader is gone (and a comment is no longer refused as sent while loading).
        assertFalse(post._state.value.isLoading)
    }

    @Test
    fun tappingAMentionInAPostDescriptionGivesItsNameToTheMentionHandler() {
        val app = start()
        val mentioned = mutableListOf<String>()
        // The app's description composable, as the post cards and the full-screen post place it, with their mention handler.
        app.activity.addContentView(ComposeView(app.activity).apply {
            setContent { PostDescription("Ran with @ann", onMentionClick = { mentioned += it }) }
        }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // A local recursive function that flattens a view tree depth-first: the view itself, then
        // every descendant.
        fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
        // await repeats until the lambda gives a non-null value, here the first
        // PostDescriptionTextView whose text contains the mention.
        val description = app.await { views(app.activity.window.decorView).filterIsInstance<PostDescriptionTextView>().firstOrNull { "@ann" in it.text } }
        // A tap on "@ann" runs its link span, as the text view's link handling does.
        val text = description.text as Spanned
        // The range covers the mention's four characters; the first ClickableSpan there is run
        // with the text view, and the handler receives the name without its "@".
        text.getSpans(text.indexOf("@ann"), text.indexOf("@ann") + 4, ClickableSpan::class.java).first().onClick(description)
        assertEquals(listOf("ann"), mentioned)
    }

    @Test
    fun aSwitchedOffStateButtonInItsIconStateTakesNoTap() {
        val app = start()
        var taps = 0
        // The state button of the likes list's Connect all and the top bars, in its icon state.
        app.activity.addContentView(ComposeView(app.activity).apply {
            // The Icon state with enabled = false; the tap below must leave taps at 0.
            setContent { StateButton(ButtonState2.Icon("Invite"), onClick = { taps++ }, enabled = false) }
        }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Taps the node labelled "Invite", the button's own text.
        app.tapText("Invite")
        assertEquals(0, taps)
    }

    @Test
    fun commentsAreAddedLikedAndDeletedAndThePostReportedSharedAndDeleted() {
        var postId = ""
        val app = start { postId = post("hello") }
        // screen_name "home" is the value the post options below are also given.
        app.open(Screen.CommentsScreen(), mapOf("post_id" to postId, "community_id" to "c1", "screen_name" to "home"))
        val comments = app.viewModel<PostCommentViewModelImpl>()
        // Waits for both the post id and isLoading turning false, so the card state read next is
        // filled.
        app.idleUntil { comments.state.value.postId == postId && !comments.state.value.isLoading }
        val card = comments.state.value.feedPostCardState.postCardState as FeedPostTextCardState
        assertEquals("hello" to postId, card.feedPostFooterState.postDescription to card.id)

        // The blank comment is sent first; the backend ends with a single comment, so the blank
        // one is never posted, and the second arrives trimmed to "nice run".
        comments.onFieldActionClicked(AutoCompleteRequestModel("   ", "   "))
        comments.onFieldActionClicked(AutoCompleteRequestModel("  nice run  ", "  nice run  "))
        app.idleUntil { comments.state.value.feedPostCardState.commentCounts == 1 }
        val comment = synchronized(app.backend.posts.comments) { app.backend.posts.comments.single() }
        assertEquals("nice run" to 1, comment["textReadable"].asString to comments.state.value.feedPostCardState.commentCounts)
        val commentId = comment["id"].asString
        // Clapping the new comment with false as the second argument records the signed-in user's
        // like on it.
        comments.onCommentClapClick(commentId, false)
        app.idleUntil { app.backend.posts.commentLikes[commentId].orEmpty().isNotEmpty() }
        assertEquals(setOf(app.userId), app.backend.posts.commentLikes[commentId])
        // "remove" with true deletes the comment from the backend's list.
        comments.onCommentOptionClick("remove", commentId, true)
        app.idleUntil { synchronized(app.backend.posts.comments) { app.backend.posts.comments.isEmpty() } }

        // Report opens the Report screen, whose view model loads reasons; the first reason is
        // picked and submitted, and the backend stores the post as the report's target.
        comments.onPostOptionClick("report", "c1", postId, "home", "", {})
        val report = app.viewModel<ReportViewModelImpl>()
        app.idleUntil { report.state.value.reportReasonStateList.isNotEmpty() }
        val reason = report.state.value.reportReasonStateList.first() as ReportReasonListCardState.Default
        reason.onClick(reason.id, reason.type, reason.reason)
        report.onSubmitReport()
        app.idleUntil { report.state.value.showSuccessView }
        assertEquals(postId to reason.id, synchronized(app.backend.posts.reports) {
            app.backend.posts.reports.single().let { it["targetId"].asString to it["reason"].asJsonObject["id"].asString }
        })

        // "copy" requests a share link; the state turns Success, is marked for the clipboard, and
        // the link ends with the post's path.
        comments.onPostOptionClick("copy", "c1", postId, "home", "", {})
        app.idleUntil { comments.state.value.shareLinkRequestState is LoadResult.Success<*> }
        val link = (comments.state.value.shareLinkRequestState as LoadResult.Success<*>).data.toString()
        assertEquals(true to true, comments.state.value.shareLinkToClipboard to link.endsWith("p/$postId"))

        // "remove" on the post deletes it from the backend's posts.
        comments.onPostOptionClick("remove", "c1", postId, "home", "", {})
        app.idleUntil { synchronized(app.backend.posts.posts) { app.backend.posts.posts.isEmpty() } }
        assertTrue(synchronized(app.backend.posts.posts) { app.backend.posts.posts.isEmpty() })
    }

    @Test
    fun theCreateTabsCommunityTakesAPictureWithItsText() {
        val app = start {
            // A community keyed "runners" is seeded before launch so the Create tab has one to
            // list and post in.
            backend.communityRoutes.communities["runners"] =
                CommunityRoutes.Community("runners", userId, "Runners", "", "sports", listOf("running"), "public", "open")
        }
        app.open(Screen.Create())
        app.viewModel<SelectCommunityPageViewModelImp>() // the Create tab lists the communities to post in
        app.open(Screen.ChoosePostContentType(), mapOf("community_id" to "runners")) // as the community's card does
        val choose = app.viewModel<ChooseContentTypeViewModelImpl>()
        app.click("Take video") // the video editor opens, for its result
        // shadowOf records the next activity started for a result; its component must be the video
        // editor activity.
        assertEquals(VideoCreationActivity::class.java.name, shadowOf(app.activity).nextStartedActivityForResult?.intent?.component?.className)
        // After the video check, the test switches to IMAGE and gives a file uri as the chosen
        // media.
        choose.selectContentType(ContentType.IMAGE)
        // The file is written in the activity's cache directory so the uri points at a real file.
        val picture = File(app.activity.cacheDir, "run.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        choose.onMediaSelected(Uri.fromFile(picture), null) // as the gallery's result does
        val create = app.viewModel<CreatePostViewModelImpl>()
        create.onDescriptionChanged(AutoCompleteRequestModel("  Morning run ", "  Morning run ", emptyList()))
        create.onCreatePostPressed()
        app.idleUntil { synchronized(app.backend.posts.posts) { app.backend.posts.posts.isNotEmpty() } }
        val post = synchronized(app.backend.posts.posts) { app.backend.posts.posts.single() }
        // The created post carries the trimmed description, the chosen community's id and the
        // image kind.
        assertEquals(listOf("Morning run", "runners", "image"), listOf(post["textReadable"].asString,
            post["community"].asJsonObject["id"].asString, post["kind"].asString))
    }

    @Test
    fun aPostsLikesAreListedAndConnectAllAsksEachLiker() {
        var postId = ""
        var max = ""
        val app = start {
            postId = post("hello")
            max = backend.addSignedInUser("max", "Success").first
            // The likes map is set directly, so the second user is the post's only liker.
            backend.posts.likes[postId] = mutableSetOf(max)
        }
        app.open(Screen.CommentsScreen(), mapOf("post_id" to postId, "community_id" to "c1", "screen_name" to "home"))
        val comments = app.viewModel<PostCommentViewModelImpl>()
        // Both view models are taken before the likes list is opened, so the state read below
        // belongs to the list this screen shows.
        val likes = app.viewModel<UsersListingViewModel>()
        app.idleUntil { comments.state.value.postId == postId }
        // Opens the likes list with UnknownStateResolver and an empty string as arguments, from
        // the "home" screen.
        comments.onPostOpenSeeAllLikes("c1", postId, JoinActionResolver.UnknownStateResolver, "", "home")
        app.idleUntil { likes.state.value.likesOfPost.isNotEmpty() }
        assertEquals(listOf(max), likes.state.value.likesOfPost.map { it.id })

        likes.connectAllFromLikeList()
        // connect.requests holds pairs of requester and target; Connect all sends one from the
        // signed-in user to each liker listed.
        app.idleUntil { (app.userId to max) in app.backend.connect.requests }
        assertTrue((app.userId to max) in app.backend.connect.requests)
    }
}
