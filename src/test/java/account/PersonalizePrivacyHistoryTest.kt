package account

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.di.support.InjectableHolder
import app.injectables.DeviceInjectable
import app.personalize.datasource.PersonalizeNetworkDataSourceImpl
import app.personalize.mapper.PrivacyOptionMapper
import app.personalize.repository.PersonalizeUserRepositoryImpl
import app.session.UserApi
import app.user.data.UserMapper
import app.user.injection.CommunityUserProvider
import app.user.injection.SearchUseCase
import category.mapper.CategoryListMapper
import category.mapper.SubCategoryMapper
import com.zalroria.coto.features.user.evrelio.presentation.viewmodel.EvreLioViewModelImpl
import com.zalroria.coto.features.user.evvilio.presentation.viewmodel.EvviLioViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.runBlocking
import loyalty.terms.GetHistorySettingsUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import personalize.usecases.GetPrivacyOptionListUseCase
import personalize.usecases.GetUserHistoryUseCase
import personalize.usecases.SetCanKeepHistoryUseCase
import personalize.usecases.SetPrivacyStateUseCase

/** Personalize: the privacy step saves the chosen option, then the history step saves its choice. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PersonalizePrivacyHistoryTest {
    private val graph = AccountGraph(ApplicationProvider.getApplicationContext())

    @After
    fun stop() = graph.stop()

    @Test
    fun privacyThenHistoryAreSavedAndLeadToFindFriends() {
        val (userId, accessToken, _) = graph.backend.addSignedInUser("eve", "SUCCESS")
        graph.tokenStore.setToken(accessToken)
        runBlocking { graph.settings.setLanguage(userId) }
        val repository = PersonalizeUserRepositoryImpl(
            PersonalizeNetworkDataSourceImpl(graph.retrofit.create(UserApi::class.java)), InjectableHolder(),
            UserMapper(CategoryListMapper(SubCategoryMapper())), DeviceInjectable(), graph.dispatchers,
        )
        val user = CommunityUserProvider(graph.userRepository)
        val privacy = EvreLioViewModelImpl(
            GetPrivacyOptionListUseCase(repository, user, SearchUseCase(graph.userRepository), PrivacyOptionMapper(), graph.dispatchers),
            SetPrivacyStateUseCase(repository, user, graph.dispatchers),
            graph.dispatchers, graph.navigator, graph.tracker, GetHistorySettingsUseCase(graph.config, graph.dispatchers),
        )
        graph.idleUntil { privacy.uiState.value.privacyOptionList.isNotEmpty() }
        assertFalse(privacy.uiState.value.canEnableNextButton)
        privacy.onPrivacyOptionSelected(2)
        privacy.onNextClicked()
        assertEquals(Screen.EvviLio(), graph.navigatedTo()!!.screen)
        assertEquals("CONNECTIONS", graph.backend.users[userId]!!.getAsJsonObject("privacy").get("privacyType").asString)

        val history = EvviLioViewModelImpl(
            SetCanKeepHistoryUseCase(repository, user, graph.dispatchers), graph.dispatchers,
            GetUserHistoryUseCase(user, SearchUseCase(graph.userRepository), graph.dispatchers), graph.navigator, graph.tracker,
        )
        graph.idleUntil { !history.uiState.value.isLoading }
        history.onHistoryOptionSelected(false)
        history.onNextClicked()
        graph.idleUntil { graph.navigator.destinations.value?.screen == Screen.FindYouFriends() }
        assertEquals(Screen.FindYouFriends(), graph.navigator.destinations.value!!.screen)
        assertEquals(false, graph.backend.users[userId]!!.get("keepHistory").asBoolean)
    }
}
