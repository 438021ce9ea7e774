/*
 * Drives the welcome screen of a new user on an app started against the backend replacement,
 * checking where each button leads. Each test first puts keys into app.backend.config, then
 * welcome() starts the app, checks that the start screen is WelcomeAuth, waits for the
 * configuration read and marks the routes. After that, each step marks the routes before an action
 * and reads where it led with navigatedTo, taking the next screen's view model from app.viewModel.
 * Configuration keys have to be added before welcome(), because welcome() waits for the
 * configuration read.
 */
package account

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zalroria.coto.auth.authlanding.presentation.viewmodel.AuthLandingViewModelImpl
import com.zalroria.coto.auth.authlanding.presentation.viewmodel.models.AuthLandingDetails
import com.zalroria.coto.auth.authlanding.presentation.viewmodel.models.AuthLandingUiState
import com.zalroria.coto.auth.main.domain.models.AuthType
import com.zalroria.coto.auth.main.domain.models.LoginMethod
import com.zalroria.coto.auth.welcome.presentation.viewmodels.WelcomeAuthViewModel
import com.zalroria.coto.feature.appbenefits.presentation.models.BenefitScreenUIModel
import com.zalroria.coto.feature.appbenefits.presentation.models.SlideScreen
import com.zalroria.coto.feature.appbenefits.presentation.viewmodels.BenefitViewModelImpl
import com.zalroria.coto.features.genderselection.presentation.models.GenderScreenUIModel
import com.zalroria.coto.features.genderselection.presentation.viewmodel.genderselection.GenderViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import genderselection.GenderScreenState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Welcome (the start for a new user): sign-in opens the auth landing; sign-up goes through the slides to the gender step. */
@RunWith(RobolectricTestRunner::class)
class WelcomeTest {
    /**
     * One app per test: JUnit builds a new instance for each test method, so no backend or
     * navigation state carries over between tests.
     */
    private val app = AppStart()

    /**
     * Runs after every test, passed or failed, and stops the app this instance started.
     */
    @After
    fun stop() = app.stop()

    /**
     * Returns the welcome view model only once notificationCounter is no longer -1, then marks the
     * routes, so the next navigation a caller checks comes from its own tap.
     */
    private fun welcome(): WelcomeAuthViewModel {
        assertEquals(Screen.WelcomeAuth(), app.start().startScreen)
        return app.viewModel<WelcomeAuthViewModel>().also { welcome ->
            app.idleUntil { welcome.notificationCounter != -1 } // the configuration read
            app.markRoutes()
        }
    }

    @Test
    fun signInOffersTheConfiguredLoginMethodsAndEmailLeadsOnByConfig() {
        // The list holds apple, google and email, in that order, and the landing is expected to
        // offer only Google and then Email.
        app.backend.config.add("login_methods", JsonArray().apply { add("apple"); add("google"); add("email") })
        welcome().onSignInClicked()
        val signIn = app.navigatedTo()
        assertEquals(Screen.AuthLanding(), signIn.screen)
        // Sign-in and sign-up both reach AuthLanding and differ only in the auth_type string
        // argument: SIGN_IN here and SIGN_UP at the end of the sign-up test.
        assertEquals(mapOf("auth_type" to "SIGN_IN"), signIn.stringArgs)
        val landing = app.viewModel<AuthLandingViewModelImpl>()
        // The lambda returns null until the landing's state is Content holding AuthLandingDetails,
        // so await keeps waiting until the details are there.
        val details = app.await { (landing.uiState.value as? AuthLandingUiState.Content)?.components as? AuthLandingDetails }
        assertEquals(listOf(LoginMethod.GOOGLE, LoginMethod.EMAIL), details.loginMethods) // Apple dropped
        assertEquals(AuthType.SIGN_IN, details.authType)

        // Email is launched only after the landing reports registrationStarted, and the routes are
        // marked after that wait, so the navigation checked next is the one from the email tap.
        app.idleUntil { landing.registrationStarted }
        app.markRoutes()
        details.launchLoginWithEmail()
        assertEquals(Screen.EmailLoginWithAuthentication(), app.navigatedTo().screen)
    }

    @Test
    fun signUpGoesThroughTheSlidesToGenderWhereMaleEndsInItsError() {
        // hide_male is false and hide_trans_woman is true, so the gender list is expected to hold
        // Female and Male and nothing else.
        app.backend.config.add("gender_selection", JsonObject().apply {
            addProperty("hide_male", false)
            addProperty("hide_trans_woman", true)
        })
        welcome().onSignUpClicked()
        assertEquals(Screen.Benefit(), app.navigatedTo().screen)
        val benefit = app.viewModel<BenefitViewModelImpl>()
        // The slide state must be Content with exactly one BenefitScreenUIModel; single() throws
        // if the component list holds any other number of items.
        val slides = app.await { (benefit.state.value as? SlideScreen.Content)?.components?.single() as? BenefitScreenUIModel }
        assertEquals(listOf("Find your people", "Share safely"), slides.benefitsList.map { it.title })
        app.markRoutes()
        slides.goToAuth()
        assertEquals(Screen.GenderSelection(), app.navigatedTo().screen)

        val gender = app.viewModel<GenderViewModelImpl>()
        val model = app.await { (gender.uiState.value as? GenderScreenState.Content)?.components?.single() as? GenderScreenUIModel }
        assertEquals(listOf("Female", "Male"), model.genderList.map { it.title })
        app.markRoutes()
        // genderList[1] is Male, by the titles just checked. The result is compared by route
        // alone, not as a whole Screen value.
        model.onContinueClick(model.genderList[1])
        assertEquals(Screen.GenderMaleError().route, app.navigatedTo().screen?.route)
        // Back leaves the error screen and returns to the gender step. The same model is then used
        // for Female, which goes on to the sign-up landing.
        app.back()
        app.markRoutes()
        model.onContinueClick(model.genderList[0])
        val signUp = app.navigatedTo()
        assertEquals(Screen.AuthLanding(), signUp.screen)
        assertEquals(mapOf("auth_type" to "SIGN_UP"), signUp.stringArgs)
    }
}
