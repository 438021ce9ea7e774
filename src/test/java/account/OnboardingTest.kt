/*
 * Walks the onboarding screens after verification, each test making its own AppStart and stopping
 * it in a finally. The first test signs in a user whose start routes to set user name, checks the
 * name rules, and checks that continuing stores the name on the backend and opens the personalise
 * landing. The second opens interests directly and steps through privacy, history, find friends
 * and the welcome landing. After each next click it checks both the route sent and what the
 * backend stored for the user.
 */
package account

import com.zalroria.coto.features.user.dormelix.presentation.viewmodel.PersonalizeInterestViewModelImpl
import com.zalroria.coto.features.user.evrelio.presentation.viewmodel.PersonalizePrivacyViewModelImpl
import com.zalroria.coto.features.user.evvilio.presentation.viewmodel.PersonalizeHistoryViewModelImpl
import com.zalroria.coto.features.user.fetchcontacts.presentation.viewmodels.FindYourFriendsViewModelImpl
import com.zalroria.coto.features.user.setusername.presentation.viewmodel.SetUserNameViewModelImpl
import com.zalroria.coto.features.user.torlazo.presentation.viewmodels.WelcomeLandingViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.valnerio.viewmodels.AskContactPermissionsViewModelImpl
import kotlinx.coroutines.flow.update
import navigation.toDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import world.eve.coto.R

/** After verification: user name, interests, privacy, history, find friends and the welcome landing's move home. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @Test
    fun aVerifiedUserWithoutANameSetsOneByItsRulesThenThePersonaliseLandingOpens() {
        // The user is added with the default verification "Success", and the start is expected to
        // route to set user name first.
        val app = AppStart("")
        // try/finally in place of @After, as the AppStart is local: stop runs even when an
        // assertion fails.
        try {
            assertEquals(Screen.SetUserName(), app.start().startScreen)
            val viewModel = app.viewModel<SetUserNameViewModelImpl>()
            // Sets the field's text and its validator error together, then returns that error
            // (null when valid).
            fun typed(name: String): String? {
                // As the screen's field does
                viewModel.userNameState.update { it.copy(name, viewModel.resourceProvider.validate(name)) }
                return viewModel.userNameState.value.error
            }
            // "a" (1 character) and 31 characters both give the length message, so accepted
            // lengths lie in between. "eve_1" (5 characters, an underscore and a digit) passes.
            assertEquals(app.activity.getString(R.string.characters_length_criteria), typed("a"))
            assertEquals(app.activity.getString(R.string.punctuation_and_symbols), typed("a!"))
            assertEquals(app.activity.getString(R.string.characters_length_criteria), typed("a".repeat(31)))
            assertNull(typed("eve_1"))
            // The result is not checked. If the flag never holds within 30 s, the route assertion
            // below fails instead.
            app.idleUntil { viewModel.state.value.shouldShowPersonaliseScreen } // the configuration read
            app.markRoutes()
            viewModel.continueSetName()
            assertEquals(Screen.PersonalizeLanding(), app.navigatedTo().screen)
            // The backend's users map is keyed by user id; getValue throws when the id is missing.
            assertEquals("eve_1", app.backend.users.getValue(app.user!!.first).get("userName").asString)
        } finally {
            app.stop()
        }
    }

    @Test
    fun interestsPrivacyAndHistoryAreSavedThenFindFriendsLeadsThroughTheWelcomeLandingHome() {
        val app = AppStart("eve")
        try {
            val userId = app.user!!.first
            val interests = app.start().open<PersonalizeInterestViewModelImpl>(Screen.PersonalizeInterest().toDestination())
            // await repeats until the loaded list holds "sports", for at most 30 s.
            val sports = app.await { interests.uiState.value.landingCategoryList.firstOrNull { it.id == "sports" } }
            // A category alone leaves next disabled; a sub-category enables it.
            interests.updateCategorySelection(sports.id, sports.isSelected)
            assertFalse(interests.uiState.value.canEnableNextButton)
            interests.updateSubCategorySelection(sports.id, "yoga")
            assertTrue(interests.uiState.value.canEnableNextButton)
            app.markRoutes()
            interests.onSaveInterests()
            assertEquals(Screen.PersonalizePrivacy(), app.navigatedTo().screen)
            // The saved interests are JSON on the backend's user: the first is checked with its
            // first sub-category.
            val saved = app.backend.users.getValue(userId).getAsJsonArray("interests")[0].asJsonObject
            assertEquals("sports", saved.get("id").asString)
            assertEquals("yoga", saved.getAsJsonArray("subCategories")[0].asJsonObject.get("id").asString)

            val privacy = app.viewModel<PersonalizePrivacyViewModelImpl>()
            app.idleUntil { privacy.uiState.value.privacyOptionList.isNotEmpty() }
            assertFalse(privacy.uiState.value.canEnableNextButton)
            // The option at index 2 is the one the backend then records as "CONNECTIONS".
            privacy.onPrivacyOptionSelected(2)
            app.markRoutes()
            privacy.onNextClicked()
            assertEquals(Screen.PersonalizeHistory(), app.navigatedTo().screen)
            assertEquals("CONNECTIONS", app.backend.users[userId]!!.getAsJsonObject("privacy").get("privacyType").asString)

            val history = app.viewModel<PersonalizeHistoryViewModelImpl>()
            app.idleUntil { !history.uiState.value.isLoading }
            history.onHistoryOptionSelected(false)
            app.markRoutes()
            history.onNextClicked()
            assertEquals(Screen.FindYouFriends(), app.navigatedTo().screen)
            assertEquals(false, app.backend.users[userId]!!.get("keepHistory").asBoolean)

            // The contacts rationale answer is kept for the permission dialog
            val findFriends = app.viewModel<FindYourFriendsViewModelImpl>()
            findFriends.onRationaleDialogShown(true)
            val dialog = app.open<AskContactPermissionsViewModelImpl>(Screen.AskContactPermissionScreen().toDestination())
            // await needs a non-null value, so takeIf turns false into null and the wait lasts
            // until the dialog is shown.
            app.await { dialog.uiState.value.isPermissionDialogShown?.takeIf { it } }
            // back turns the looper ten times so the nav host returns to find friends before the
            // skip.
            app.back()
            app.markRoutes()
            findFriends.onSkipClick()
            assertEquals(Screen.WelcomeLanding(), app.navigatedTo().screen)
            // Waits until the welcome landing's view model exists.
            app.viewModel<WelcomeLandingViewModelImpl>()
            // The welcome landing moves home by itself after 3 s
            assertEquals(Screen.HomeLanding().route, app.await { app.destinations.lastOrNull { it.screen?.route == Screen.HomeLanding().route } }.screen?.route)
        } finally {
            // Finishes the activity and stops the backend and Koin for the next test.
            app.stop()
        }
    }
}
