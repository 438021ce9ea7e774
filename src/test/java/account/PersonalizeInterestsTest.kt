package account

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.community.coroutines.CommunityPersonalizationRepositoryImpl
import app.community.network.CommunityApi
import app.content.di.CommunityMapping
import app.content.di.PaginatedContentMapper
import app.di.support.InjectableHolder
import app.injectables.DeviceInjectable
import app.personalize.datasource.PersonalizeNetworkDataSourceImpl
import app.personalize.repository.PersonalizeUserRepositoryImpl
import app.session.UserApi
import app.user.data.UserListMapper2
import app.user.injection.CommunityUserProvider
import app.user.injection.SearchUseCase
import category.mapper.CategoryListMapper
import category.mapper.CategoryMapper
import category.mapper.SubCategoryMapper
import com.zalroria.coto.features.user.dormelix.presentation.viewmodel.PersonalizeInterestViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import community.mapping.AvailabilityMapper
import community.mapping.ChannelMapper
import community.mapping.ChannelTypeMapper
import community.mapping.CommunityMapper
import community.mapping.JoiningTypeMapper
import kotlinx.coroutines.runBlocking
import loyalty.terms.GetHistorySettingsUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import personalize.usecases.SetInterestListUseCase

/** Personalize interests: the categories load, a subcategory enables next, and the choice is saved. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PersonalizeInterestsTest {
    private val graph = AccountGraph(ApplicationProvider.getApplicationContext())

    @After
    fun stop() = graph.stop()

    @Test
    fun chosenSubcategoryIsSavedAndLeadsToPrivacy() {
        val (userId, accessToken, _) = graph.backend.addSignedInUser("eve", "SUCCESS")
        graph.tokenStore.setToken(accessToken)
        runBlocking { graph.settings.setLanguage(userId) }
        val communityMapper = CommunityMapper(
            AvailabilityMapper(), CategoryMapper(SubCategoryMapper()), JoiningTypeMapper(), graph.userMapper,
            ChannelMapper(ChannelTypeMapper()), SubCategoryMapper(),
        )
        val user = CommunityUserProvider(graph.userRepository)
        val viewModel = PersonalizeInterestViewModelImpl(
            CommunityPersonalizationRepositoryImpl(
                graph.retrofit.create(CommunityApi::class.java), graph.dispatchers,
                PaginatedContentMapper(CategoryListMapper(SubCategoryMapper()), CommunityMapping(communityMapper), UserListMapper2(graph.userMapper)),
            ),
            graph.dispatchers, graph.navigator,
            SetInterestListUseCase(
                PersonalizeUserRepositoryImpl(
                    PersonalizeNetworkDataSourceImpl(graph.retrofit.create(UserApi::class.java)), InjectableHolder(),
                    graph.userMapper, DeviceInjectable(), graph.dispatchers,
                ),
                user, graph.dispatchers,
            ),
            graph.tracker, user, SearchUseCase(graph.userRepository), GetHistorySettingsUseCase(graph.config, graph.dispatchers),
        )
        graph.idleUntil { viewModel.uiState.value.landingCategoryList.isNotEmpty() }
        val sports = viewModel.uiState.value.landingCategoryList.first { it.id == "sports" }
        viewModel.updateCategorySelection(sports.id, sports.isSelected)
        assertFalse(viewModel.uiState.value.canEnableNextButton)
        viewModel.updateSubCategorySelection(sports.id, "yoga")
        assertTrue(viewModel.uiState.value.canEnableNextButton)

        viewModel.onSaveInterests()
        assertEquals(Screen.EvreLio(), graph.navigatedTo()!!.screen)
        val saved = graph.backend.users.getValue(userId).getAsJsonArray("interests")
        assertEquals("sports", saved[0].asJsonObject.get("id").asString)
        assertEquals("yoga", saved[0].asJsonObject.getAsJsonArray("subCategories")[0].asJsonObject.get("id").asString)
    }
}
