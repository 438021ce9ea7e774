package account

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.auth.TermsAndConditionsUrlRepository
import app.auth2.DelegatingUseCase
import app.auth2.GetPrivacyPolicyURLUseCase
import app.benefits.usecase.GetBenefitsUseCase
import app.data.impl.PermissionConfigRepository
import app.general.extensions.RemoteImageHandler
import com.zalroria.coto.auth.welcome.presentation.viewmodels.WelcomeAuthViewModel
import com.zalroria.coto.feature.appbenefits.presentation.models.BenefitScreenUIModel
import com.zalroria.coto.feature.appbenefits.presentation.models.SlideScreen
import com.zalroria.coto.feature.appbenefits.presentation.viewmodels.BenefitViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import loyalty.terms.LocalConfigUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Welcome: sign-in opens the auth landing; sign-up shows the configured benefit slides, then the gender step. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class WelcomeTest {
    private val graph = AccountGraph(ApplicationProvider.getApplicationContext())
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() = graph.stop()

    @Test
    fun signInOpensAuthLandingAndSignUpGoesThroughTheSlidesToGender() {
        val welcome = WelcomeAuthViewModel(
            graph.dispatchers, graph.navigator, DelegatingUseCase(TermsAndConditionsUrlRepository(graph.config)),
            GetPrivacyPolicyURLUseCase(graph.config), LocalConfigUseCase(graph.config), RemoteImageHandler(context), graph.tracker,
            PermissionConfigRepository(graph.stores),
        )
        graph.idleUntil { welcome.notificationCounter != -1 }
        welcome.onSignInClicked()
        val signIn = graph.navigatedTo()!!
        assertEquals(Screen.AuthLanding(), signIn.screen)
        assertEquals(mapOf("auth_type" to "SIGN_IN"), signIn.stringArgs)

        welcome.onSignUpClicked()
        assertEquals(Screen.Benefit(), graph.navigator.destinations.value!!.screen)
        val benefit = BenefitViewModelImpl(GetBenefitsUseCase(graph.config, graph.dispatchers), graph.dispatchers, graph.navigator, graph.tracker)
        graph.idleUntil { benefit.state.value is SlideScreen.Content }
        val slides = (benefit.state.value as SlideScreen.Content).components.single() as BenefitScreenUIModel
        assertEquals(listOf("Find your people", "Share safely"), slides.benefitsList.map { it.title })
        slides.goToAuth()
        graph.idleUntil { graph.navigator.destinations.value?.screen == Screen.GenderSelection() }
        assertEquals(Screen.GenderSelection(), graph.navigator.destinations.value!!.screen)
    }
}
