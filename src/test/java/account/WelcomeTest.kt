package account

import com.zalroria.coto.auth.authlanding.presentation.viewmodel.AuthLandingViewModelImpl
import com.zalroria.coto.auth.welcome.presentation.viewmodels.WelcomeAuthViewModel
import com.zalroria.coto.feature.appbenefits.presentation.viewmodels.BenefitViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.feature.appbenefits.presentation.models.BenefitScreenUIModel
import com.zalroria.coto.feature.appbenefits.presentation.models.SlideScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From the app's start: the welcome screen, sign-in to the auth landing, sign-up through the slides. */
@RunWith(RobolectricTestRunner::class)
class WelcomeTest {
    private val app = AppStart()

    @After
    fun stop() = app.stop()

    @Test
    fun signInOpensAuthLandingAndSignUpGoesThroughTheSlidesToGender() {
        assertEquals(Screen.WelcomeAuth(), app.start().startScreen)
        val welcome = app.viewModel<WelcomeAuthViewModel>()
        app.idleUntil { welcome.notificationCounter != -1 }
        app.markRoutes()
        welcome.onSignInClicked()
        val signIn = app.navigatedTo()
        assertEquals(Screen.AuthLanding(), signIn.screen)
        assertEquals(mapOf("auth_type" to "SIGN_IN"), signIn.stringArgs)
        app.viewModel<AuthLandingViewModelImpl>()

        app.markRoutes()
        welcome.onSignUpClicked()
        assertEquals(Screen.Benefit(), app.navigatedTo().screen)
        val benefit = app.viewModel<BenefitViewModelImpl>()
        app.idleUntil { benefit.state.value is SlideScreen.Content }
        val slides = (benefit.state.value as SlideScreen.Content).components.single() as BenefitScreenUIModel
        assertEquals(listOf("Find your people", "Share safely"), slides.benefitsList.map { it.title })
        app.markRoutes()
        slides.goToAuth()
        assertEquals(Screen.GenderSelection(), app.navigatedTo().screen)
    }
}
