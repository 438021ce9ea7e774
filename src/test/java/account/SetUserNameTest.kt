package account

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.auth.local.TokenDataSourceImpl
import app.general.extensions.Resource
import app.referral.ReferralConfigStoreImpl
import app.referral.repository.ReferralConfigRepositoryImpl
import app.session.UserApi
import app.textfield.InputField
import app.user.injection.CommunityUserProvider
import auth.repository.AuthRepositoryImpl
import com.zalroria.coto.features.user.setusername.presentation.viewmodel.SetUserNameViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.runBlocking
import loyalty.terms.GetPersonaliseLandingUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pe.ToolTipSessionCacheDataSourceImpl
import pe.ToolTipSessionCacheRepository
import referral.cache.ReferralConfigCacheImpl
import referral.cache.ReferralConfigDelegate
import referral.data.ReferralConfigApi
import referral.data.ReferralConfigNetworkDataSource
import referral.mapper.ReferralConfigDtoMapper
import user.username.data.SetUserNameDataSourceImpl
import user.username.repository.SetUserNameRepositoryImpl
import username.usecase.SetUserNameUseCase
import username.validation.UsernameValidator
import world.eve.coto.R

/** Set username: the name's rules, then the name saved on the server and the personalize step opened. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class SetUserNameTest {
    private val graph = AccountGraph(ApplicationProvider.getApplicationContext())
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() = graph.stop()

    @Test
    fun nameRulesThenTheNameIsSavedAndPersonalizeOpens() {
        val validator = UsernameValidator(Resource(context))
        assertEquals(context.getString(R.string.characters_length_criteria), validator.validate("a"))
        assertEquals(context.getString(R.string.punctuation_and_symbols), validator.validate("a!"))
        assertEquals(context.getString(R.string.characters_length_criteria), validator.validate("a".repeat(31)))
        assertNull(validator.validate("eve_1"))

        val (userId, accessToken, _) = graph.backend.addSignedInUser("", "SUCCESS")
        graph.tokenStore.setToken(accessToken)
        runBlocking { graph.settings.setLanguage(userId) }
        val referrals = ReferralConfigRepositoryImpl(
            ReferralConfigNetworkDataSource(graph.retrofit.create(ReferralConfigApi::class.java)), ReferralConfigDtoMapper(),
        )
        val viewModel = SetUserNameViewModelImpl(
            SetUserNameUseCase(
                SetUserNameRepositoryImpl(
                    SetUserNameDataSourceImpl(graph.retrofit.create(UserApi::class.java), TokenDataSourceImpl(graph.stores), graph.tokenStore),
                    graph.dispatchers, graph.userMapper,
                ),
                CommunityUserProvider(graph.userRepository), graph.dispatchers,
            ),
            graph.dispatchers, graph.navigator, SavedStateHandle(), validator, graph.tracker,
            ReferralConfigDelegate(referrals), GetPersonaliseLandingUseCase(graph.config, graph.dispatchers),
            ReferralConfigCacheImpl(ReferralConfigStoreImpl()), AuthRepositoryImpl(graph.userRepository),
            ToolTipSessionCacheRepository(ToolTipSessionCacheDataSourceImpl()),
        )
        // The name is typed once the screen has read the configuration
        graph.idleUntil { viewModel.state.value.shouldShowPersonaliseScreen }
        viewModel.userNameState.value = InputField("eve_1")
        viewModel.continueSetName()
        val destination = graph.navigatedTo()!!
        assertEquals("eve_1", graph.backend.users.getValue(userId).get("userName").asString)
        // The configuration shows the personalise landing
        assertEquals(Screen.QuataTro(), destination.screen)
    }
}
