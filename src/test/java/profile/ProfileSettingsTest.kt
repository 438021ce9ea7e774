/*
 * Runs the account settings screens of a signed-in user against the in-process backend that
 * AppStart holds, checking both the view model's state and the backend's records after each
 * action. Most tests open one view model by its route with app.start().open, wait with app.await
 * for a loaded state, call markRoutes just before an action that should navigate, and then read
 * the route with navigatedTo. The user pair gives the user id (first), which keys backend.users,
 * and the key of backend.sessions (second). One test draws a single list item without the app's
 * start and checks its pressed look from rendered pixels.
 */
package profile

import account.AppStart
import app.textfield.InputField
import app.core.result.Result2
import app.validation2.ValidationResult
import com.zalroria.coto.features.userprofile.deleteprofile.presentation.viewmodels.DeleteProfileViewModelImpl
import com.zalroria.coto.features.userprofile.history.presentations.viewmodel.UserProfileHistoryViewModelImpl
import com.zalroria.coto.features.userprofile.profilesettings.presentations.viewmodel.UserProfileSettingsViewModelImpl
import com.zalroria.coto.features.userprofile.resetpassword.presentation.viewmodel.PrivacyAndSettingPasswordViewModelImpl
import com.zalroria.coto.features.userprofile.visibility.presentations.viewmodel.UserProfileVisibilityViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.toDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.Robolectric
import androidx.activity.ComponentActivity
import account.freshComposeDispatcher
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.platform.ComposeView
import app.invite.ListItem
import app.invite.ShareItem
import world.eve.coto.R

/** Settings (route user_profile_setting_screen), logout, history, visibility, change password and delete profile. */
@RunWith(RobolectricTestRunner::class)
class ProfileSettingsTest {
    /**
     * A new AppStart per test instance; JUnit builds a fresh instance for each test method, so no
     * backend or session state carries between tests.
     */
    private val app = AppStart("eve")
    /**
     * Read once at construction with a non-null assertion.
     */
    private val user = app.user!!

    @After
    fun stop() = app.stop()

    /**
     * Looked up on every call, so it reflects each save made by the view models and gives null
     * once the user is removed.
     */
    private fun backendUser() = app.backend.users[user.first]

    @Test
    fun settingsShowTheAccountThenLogoutEndsTheSession() {
        // Set before start so the settings screen reads it on its first load;
        // shouldShowChangePassword is asserted against it below.
        app.run { app.graph.settingsRepository().setRegion("email") } // signed in by email
        val viewModel = app.start().open<UserProfileSettingsViewModelImpl>(Screen.UserProfileSettings().toDestination())
        // The three conditions are checked together because the id, the end of loading and the
        // policy link may arrive in separate state updates; await hands back the state that
        // passed.
        val loaded = app.await { viewModel.uiState.value.takeIf { it.userId.isNotEmpty() && !it.isLoading && it.privacyPolicyUrl.isNotEmpty() } }
        assertTrue(loaded.shouldShowChangePassword)
        assertTrue(loaded.appVersion.isNotEmpty())

        // Marking just before logout makes navigatedTo report the route reached by this action,
        // not an earlier navigation.
        app.markRoutes()
        viewModel.onLogoutConfirmed()
        assertEquals(Screen.WelcomeAuth().route, app.navigatedTo().screen?.route)
        // Logout is checked on both sides: the backend no longer holds the session key, and the
        // locally stored access token reads back as an empty string.
        assertFalse(app.backend.sessions.containsKey(user.second))
        assertEquals("", app.run { (app.graph.authTokenStore().getAccessToken() as Result2.Success).value })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSettingsItemHeldDownWithTheDefaultPressedColourStillShowsItsTitle() {
        // Without the app's start: its video editor's native library would load in this graphics mode's sandbox.
        freshComposeDispatcher()
        // A bare ComponentActivity hosts the item.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // An item as the settings' Delete account, without a pressed colour of its own.
        val view = ComposeView(activity).apply { setContent { ListItem(ShareItem.Text("Leave", Arrangement.Center, null, null), onClick = {}) } }
        // Full width, wrapped height, so the view's size is the item's size, which the bitmap and
        // pixel scan below rely on.
        activity.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Idling the main looper lets composition and layout run, so width and height are set
        // before the touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // Only ACTION_DOWN is sent, at the centre, with no ACTION_UP, so the item stays pressed
        // while it is drawn.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) // the press recolours the item
        // The view is drawn into an ARGB_8888 bitmap of exactly its own size.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        // The middle of the item, where the title is drawn, holds pixels far from the item's background.
        val background = bitmap.getPixel(view.width / 8, view.height / 2)
        // Sums the absolute differences of blue (shift 0), green (8) and red (16), ignoring alpha;
        // over 90 counts as far. Example: opaque black against opaque white gives 255 × 3 = 765,
        // far; two equal colours give 0.
        fun far(pixel: Int) = (0..16 step 8).sumOf { Math.abs((pixel shr it and 0xff) - (background shr it and 0xff)) } > 90
        // Scans every row of the middle half of the width; a single far pixel is enough for the
        // title to count as visible.
        assertTrue((view.width / 4 until view.width * 3 / 4).any { x -> (0 until view.height).any { far(bitmap.getPixel(x, it)) } })
    }

    @Test
    fun historyAndVisibilityAreSaved() {
        val history = app.start().open<UserProfileHistoryViewModelImpl>(Screen.UserProfileHistory().toDestination())
        // Waits for a non-empty option list; the last option's id is then selected.
        val options = app.await { history.uiState.value.historyOptionList.takeIf { it.isNotEmpty() } }
        history.onHistoryOptionSelected(options.last().id) // delete my history
        app.markRoutes()
        history.onSaveClicked()
        // Saving leads back, and the route is read before the backend is checked so the save has
        // finished.
        app.navigatedTo()
        assertEquals(false, backendUser()!!.get("keepHistory").asBoolean)

        // Opened in the same session after the history save.
        val visibility = app.open<UserProfileVisibilityViewModel>(Screen.UserProfileVisibility().toDestination())
        app.await { visibility.uiState.value.privacyOptionList.takeIf { it.isNotEmpty() } }
        visibility.onSaveClicked() // nothing chosen yet: nothing is sent
        // Gson's JsonObject.get returns null for an absent member, so this proves no privacy
        // object was written.
        assertNull(backendUser()!!.get("privacy"))
        // Option ids are strings; the backend stores the choice as a privacy object whose id reads
        // back as the int 2.
        visibility.onVisibilityOptionSelected("2")
        visibility.onSaveClicked()
        // Awaited because the save completes asynchronously; await returns the privacy object once
        // it exists.
        assertEquals(2, app.await { backendUser()!!.getAsJsonObject("privacy") }.get("id").asInt)
    }

    @Test
    fun passwordRulesThenChange() {
        // The map's value pairs the password (first) with the user id; lines below read first to
        // see whether the password changed.
        app.backend.accounts.emailAccounts["eve@example.com"] = "secret1" to user.first
        val viewModel = app.start().open<PrivacyAndSettingPasswordViewModelImpl>(Screen.ResetPassword().toDestination())
        // Validation runs on each change, so the returned error belongs to the password just
        // entered, or is null when it passes.
        fun newPasswordError(password: String): String? {
            viewModel.onNewPasswordChanged(password)
            return viewModel.uiState.value.newPassword.error
        }
        // The current password is written straight into the mutable state, so the rule against
        // reusing it can be tried.
        viewModel.uiState.value = viewModel.uiState.value.copy(currentPassword = InputField("secret1"))
        // Each input breaks a different rule: a space, then too short, then equal to the current
        // password; "secret22" passes all of them.
        assertEquals(app.activity.getString(R.string.whitespace_error), newPasswordError("new pass"))
        assertEquals(app.activity.getString(R.string.password_error), newPasswordError("short"))
        assertEquals(app.activity.getString(R.string.current_and_new_password_should_not_be_same), newPasswordError("secret1"))
        assertNull(newPasswordError("secret22"))
        // Differs from "secret22" by one character, enough for the mismatch error and for
        // areInputsValid to be false.
        viewModel.onConfirmPasswordChanged("secret23")
        assertEquals(app.activity.getString(R.string.confirm_password_error), viewModel.uiState.value.confirmPassword.error)
        assertFalse(viewModel.uiState.value.areInputsValid)
        viewModel.onNewPasswordImeClicked() // the keyboard's done key on a mismatch saves nothing
        // Waits until loading has ended, so the password check below sees the finished result.
        app.await { viewModel.uiState.value.takeUnless { it.isLoading } }
        assertEquals("secret1", app.backend.accounts.emailAccounts["eve@example.com"]!!.first)

        viewModel.onConfirmPasswordChanged("secret22")
        assertTrue(viewModel.uiState.value.areInputsValid)
        app.markRoutes()
        // Started before savePassword so events emitted during the save are caught; every state's
        // screenEvent is appended, repeats included.
        val events = mutableListOf<ValidationResult>() // as the screen collects them, on Main
        val watch = CoroutineScope(Dispatchers.Main).launch { viewModel.uiState.collect { events += it.screenEvent } }
        viewModel.savePassword()
        app.navigatedTo()
        // Cancelled once navigation is seen, so the collector does not outlive the test.
        watch.cancel()
        assertEquals("secret22", app.backend.accounts.emailAccounts["eve@example.com"]!!.first)
        // The save first clears the fields' focus (ValidationSuccess), then hides the keyboard.
        assertTrue(ValidationResult.ValidationSuccess in events)
        // Matched by type, unlike ValidationSuccess above, which is compared by equality.
        assertTrue(events.any { it is ValidationResult.ValidationDisabled })
    }

    @Test
    fun deleteProfileRemovesTheAccount() {
        val viewModel = app.start().open<DeleteProfileViewModelImpl>(Screen.DeleteProfileScreen().toDestination())
        viewModel.deleteProfile()
        // Waits until the flag turns true before checking that the backend no longer holds the
        // user.
        app.await { viewModel.state.value.isAccountDeleted.takeIf { it } }
        assertFalse(app.backend.users.containsKey(user.first))
    }
}
