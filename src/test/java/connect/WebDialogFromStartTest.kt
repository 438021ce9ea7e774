/*
 * Checks the app's web bottom sheets from a real start. Tests that need the signed-out welcome
 * flow build AppStart without a user, and others sign in as "eve". Each test stores its own app in
 * a nullable field so teardown stops whichever one was made. One test goes through the welcome
 * screen's terms link. Others drive a sheet's behavior states directly, follow a notification's
 * share to the copy-link card, or feed load errors to the sheet's web client and read which view
 * it shows.
 */
package connect

import account.AppStart
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import app.webdialog.LoadStateWebViewClient
import app.webdialog.SheetStateCallback2
import app.webdialog.WebViewBottomSheet
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import com.zalroria.coto.auth.welcome.presentation.viewmodels.WelcomeAuthViewModel
import com.zalroria.coto.features.inappnotification.presentation.viewmodel.InAppNotificationListViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import data.remote.LoadResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import world.eve.coto.R

/** The web dialogs and sheets (8.6) from the start. */
@RunWith(RobolectricTestRunner::class)
class WebDialogFromStartTest {
    /**
     * The field is nullable because every test builds its own AppStart with different arguments,
     * and teardown skips stopping when none was made.
     */
    private var app: AppStart? = null

    @After
    fun stop() { app?.stop() }

    @Test
    fun welcomeTermsLinkOpensTheTermsPageInTheWebSheet() {
        // Without a user name the start is signed out, which is why the first screen is the
        // welcome screen.
        val app = AppStart().also { app = it }
        assertEquals(Screen.WelcomeAuth(), app.start().startScreen)
        val welcome = app.viewModel<WelcomeAuthViewModel>()
        // The terms URL comes from the backend, so the link is opened only once it has arrived.
        app.idleUntil { welcome.state.value.termsAndConditionUrl.isNotEmpty() }
        welcome.updateTermsBottomSheetState(true) // what the terms link's click does
        // The cast yields null until a bottom-sheet dialog is the latest one shown, which keeps
        // await polling.
        val sheet = app.await { ShadowDialog.getLatestDialog() as? BottomSheetDialog }
        assertTrue(sheet.isShowing)
        val page = sheet.findViewById<WebView>(R.id.webView)!!
        assertEquals("${app.backend.url}pages/terms", shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun aWebSheetWhosePageIsAtItsTopStaysDraggableAfterReportingAState() {
        val app = AppStart().also { app = it }
        app.start()
        // The sheet is built directly over the started activity instead of being opened from a
        // screen.
        val owner = WebViewBottomSheet(app.activity)
        owner.sheetDialog.show()
        // design_bottom_sheet is the Material container that BottomSheetBehavior is attached to,
        // and it exists only once the dialog is inflated.
        val sheet = app.await { owner.sheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet) }
        val behavior = BottomSheetBehavior.from(sheet)
        // Expanded is set first and collapsed last, and each state is waited for, so the sheet's
        // callback sees both and finishes collapsed.
        for (state in listOf(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_COLLAPSED)) {
            behavior.state = state // reported to the sheet's own callback
            app.await { behavior.state.takeIf { it == state } }
        }
        // The page has not scrolled, so a drag is not turned back to expanded.
        SheetStateCallback2(owner, behavior).onStateChanged(sheet, BottomSheetBehavior.STATE_DRAGGING)
        // The state is unchanged after the drag report, so the sheet stays draggable.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.state)
    }

    @Test
    fun aNotificationsShareOpensTheOptionSheetWhoseCopyCardFetchesThePostsLink() {
        val app = AppStart("eve").also { app = it }
        // addPost returns the stored post JSON, and its id links the notification to the post.
        val postId = app.backend.posts.addPost(app.userId, "c1", JsonObject().apply { addProperty("textReadable", "hello") })["id"].asString
        app.backend.notifications.notify(app.userId, "LIKE_POST", JsonObject().apply { addProperty("postId", postId) })
        app.start("coto://notification-inbox")
        val list = app.viewModel(InAppNotificationListViewModel::class.java)
        app.await { list.uiState.value.inAppNotificationList.singleOrNull() }
        // The screen hands a fetched link on at once and resets the state, so every state is kept.
        val states = mutableListOf<LoadResult>()
        // An unconfined collector records states as they are emitted, including the fetched link
        // the screen would reset right away.
        val watch = CoroutineScope(Dispatchers.Unconfined).launch { list.uiState.collect { states += it.shareLinkRequestState } }
        // The row's share button calls this with the community id, post id and user id.
        list.showShareBottomSheet(app.activity, "c1", postId, app.userId, "") // a row's share button
        app.click("Copy link")
        // The first Success state carries the fetched link.
        val link = app.await { states.filterIsInstance<LoadResult.Success<*>>().firstOrNull() }
        watch.cancel()
        // The link is built from the backend's base URL and the post id.
        assertTrue(link.data.toString().contains("${app.backend.url}p/$postId"))
    }

    /** A page that failed shows its error, whatever its images do after; a failed image leaves the page shown. */
    @Test
    fun onlyThePagesOwnLoadErrorShowsTheSheetsError() {
        val app = AppStart().also { app = it }
        app.start()
        // load() makes a fresh sheet and client for each scenario. It reports every (main frame,
        // code) pair as an error for the page or for an image, finishes the page, and returns the
        // binding for inspection.
        fun load(vararg errors: Pair<Boolean, Int>) = WebViewBottomSheet(app.activity).let { owner ->
            val client = LoadStateWebViewClient(Ref.BooleanRef(), owner.binding, Ref.ObjectRef<String>().apply { element = "" }, owner)
            for ((page, code) in errors) client.onReceivedError(owner.binding.webView, object : WebResourceRequest {
                // Main-frame errors use the page URL and the others an image URL, matching
                // isForMainFrame.
                override fun getUrl(): Uri = Uri.parse(if (page) "https://example.com/" else "https://example.com/a.png")
                override fun isForMainFrame() = page
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders(): Map<String, String> = emptyMap()
            }, object : WebResourceError() {
                override fun getErrorCode() = code
                override fun getDescription() = ""
            })
            client.onPageFinished(owner.binding.webView, "https://example.com/")
            owner.binding
        }
        // A host-lookup failure of the page followed by a missing image still shows the error
        // layout with the connection message.
        val failed = load(true to WebViewClient.ERROR_HOST_LOOKUP, false to WebViewClient.ERROR_FILE_NOT_FOUND)
        assertEquals(View.VISIBLE to "No internet connection", failed.errorLayout.visibility to failed.errorText.text.toString())
        // An error only for a sub-resource leaves the page's scroll view shown.
        assertEquals(View.VISIBLE, load(false to WebViewClient.ERROR_HOST_LOOKUP).scrollView.visibility)
    }
}
